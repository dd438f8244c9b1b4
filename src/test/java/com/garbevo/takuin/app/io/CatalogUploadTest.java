/*
 * Checks that a product saved on a licensed device reaches the local server and that deleting it
 * removes it from the server and from the browse list. The test starts the server, marks the
 * device licensed, logs in as the administrator, and adds a product through the browse menu and
 * the edit form. It then selects a product by long click and deletes it from the menu. Server
 * effects are awaited with LicensedDevice.await, and the server is stopped after the test.
 */
package com.garbevo.takuin.app.io;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.activities.ProductBrowseActivity;
import com.garbevo.takuin.app.activities.ProductEditActivity;
import com.garbevo.takuin.app.fragments.ProductBrowse_Fragment;
import com.garbevo.takuin.app.product.ProductTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import standin.AppServerStandIn;
import unnamed.ProductEditFragment;
import unnamed.ViewIds;
import unnamed.WorkspaceHolder;

/** Products on a licensed device: a saved product is uploaded, a deleted one is deleted on the server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogUploadTest {

    @After
    public void stopServer() {
        AppServerStandIn.stop();
    }

    @Test
    public void savedProductIsUploadedAndDeletedProductIsDeletedOnTheServer() throws Exception {
        // The server must be running before the device state is set, so that the uploads triggered
        // by the save have somewhere to go.
        AppServerStandIn server = AppServerStandIn.start();
        LicensedDevice.set();
        DeviceApps.install();
        WorkspaceHolder.getScriptInstance().logOff();
        ProductBrowseActivity browse = ProductTest.browse("Administrator", "admin");
        ProductBrowse_Fragment list = (ProductBrowse_Fragment) browse.getSupportFragmentManager().getFragments().get(0);
        list.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_add));
        ProductEditActivity edit = ProductTest.next(browse, ProductEditActivity.class);
        ProductEditFragment form = ProductTest.productForm(edit);
        form.nameEdit.setText("Water");
        form.priceSellEdit.setText("2");
        ProductTest.save(browse, edit);
        // The id is read after saving, and the server table is checked by that key.
        String id = edit.productId;
        assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "products").containsKey(id)));

        GridView grid = list.productGrid;
        // The long click selects the tile at position 0. The assertions below pass only if that
        // tile is the product saved above.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        list.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_delete));
        // First the delete request itself is awaited, then the removal of the row from the
        // server's products table.
        assertTrue(LicensedDevice.await(() -> server.requests().contains("deleteDeviceData.php?" + LicensedDevice.SERIAL)));
        assertTrue(LicensedDevice.await(() -> !server.table(LicensedDevice.SERIAL, "products").containsKey(id)));
        // The fragment's in-memory list must drop the product as well.
        assertFalse(list.products.stream().anyMatch(p -> p.getId().equals(id)));
    }
}
