package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.ProductCategoryModel;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.TakuinViewModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuinsharedlib.abstracts.DevicePreferences;
import com.garbevo.takuinsharedlib.activities.HelperActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/////// F R A G M E N T   A R T I C L E S ///////

public class SalesFragment extends Fragment implements SearchView.OnQueryTextListener {
    public ListView productsList;
    public GridView productsGrid;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public ProductListAdapter productAdapter;
    public TextView itemTypeText;
    public TextView priceText;
    public String categoryId;
    public TakuinViewModel viewModel;
    public SearchView searchView;
    public SalesActivity salesActivity; // Local variable to avoid requireActivity() all the time
    public TicketLinesAdapter ticketAdapter;
    public MenuItem offerItem;

    // Event handler to add a product to the ticket
    public final void addProductToTicket(final AbsListView absListView, int position) {
        ProductModel product = (ProductModel) absListView.getItemAtPosition(position);
        Log.i("ProductModel ID: ", product.getId());

        viewModel.getTicket().addProduct(product, 1.0);

        // Forget the cancelled ticket once the current ticket has no cancelled lines
        String cancelledTicketId = salesActivity.lastReceiptId;
        if (cancelledTicketId != null && !cancelledTicketId.isEmpty()
                && !salesActivity.viewModel.getTicket().hasCanceledTicketLine()) {
            salesActivity.lastReceiptId = null;
        }

        // Collapse the SearchView
        if (HelperActivity.isTablet(salesActivity)) {
            if (searchView != null) {
                searchView.onActionViewCollapsed();
            }
            itemTypeText.setVisibility(View.VISIBLE);
        }

    }

    public final void loadProductsByCategory(String categoryId) {
        try {
            //Open Database
            try (SQLiteOpenHelper databaseHandler = new TakuinDatabaseHandler(salesActivity)) {
                SQLiteDatabase db = databaseHandler.getReadableDatabase();

                //Obtain the products and fill an ArrayList with them.
                // The method that will return the data depend if its filtered by categoryId or not
                ArrayList<ProductModel> values;
                if (categoryId != null && !categoryId.equals("1")) // FIXME We don't filter by ID if it is '1', because it is for "ALL" categories
                    values = new ProductSqlite(db).getProductsByCategory(categoryId);
                else
                    values = new ProductSqlite(db).getCatalogProducts();

                salesActivity.getClass();
                Collections.sort(values, new ItemComparator((byte) 12));

                // Create and set the adapter with the products, associated to the layout defined in simple_product_list_row
                productAdapter = new ProductListAdapter(salesActivity,
                        R.layout.simple_product_list_row, values);
                productsList.setAdapter(productAdapter);
                productsGrid.setAdapter(productAdapter);
            }

        } catch (Exception e) {
            Logger4.reportException("takuin.SalesFragment", "fillListProducts()", e, 6, salesActivity);
        }
    }

    // Method to update the visibility of the offer item
    public final void updateOfferItemVisibility() {
        if (offerItem != null) {
            Log.d("SALES FRAGMENT", "updateOfferItem");
            // Enable button only if an offer is loaded and the total is not 0
            offerItem.setVisible(salesActivity.hasOffer && viewModel.getTicket().getTotal() != 0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enable ActionBar app icon to behave as action to toggle nav drawer
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Get the MenuItem for the offer action
        offerItem = menu.findItem(R.id.action_order);

        Log.d("SALES FRAGMENT", "onCreateOptionsMenu");
        // Control visibility based on actual ticket's total
        updateOfferItemVisibility();
    }

    // Inflate the layout for this fragment
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewFragment = inflater.inflate(R.layout.fragment_sales, container, false);

        // Update local variable with the current activity
        salesActivity = (SalesActivity) requireActivity();

        return viewFragment;
    }

    // Aqui utilizando esse método você fica aguardando (“observando”) o clique do usuário no botão do ActionBar,
    // quando houver o clique, ele fará uma ação.
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (drawerToggle != null) {
            // Toggle drawer
            if (item == null) {
                return false;
            }
            return drawerToggle.onOptionsItemSelected(item);
        }
        return false;
    }

    // SearchView
    @Override
    public final boolean onQueryTextSubmit(String query) {
        return true;
    }

    // When the view is resumed
    @Override
    public final void onResume() {
        // Autoreload products when Drtabase have beed restored, seeing if there are any difference
        // with values in the Prefs.
        DevicePreferences dp = new UserPreferences(salesActivity);
        if (dp.isDataRestored()) {
            // Reload products
            loadProductsByCategory(null);
            dp.setDataRestored(false);
        }

        // Left drawer
        final ListView drawerListView;
        drawerListView = (ListView) salesActivity.findViewById(R.id.left_drawer);
        if (drawerListView == null) {
            Log.w("SALESFRAGMENT", "drawerListView is null");
        } else {
            if (drawerListView.getHeaderViewsCount() == 0) {
                //Add header to drawer view
                LayoutInflater li = salesActivity.getLayoutInflater();
                View header = li.inflate(R.layout.drawer_header_lyaout, null);
                drawerListView.addHeaderView(header);
            }
            try {
                //Open Database
                try (SQLiteOpenHelper databaseHandler = new TakuinDatabaseHandler(salesActivity)) {
                    SQLiteDatabase db = databaseHandler.getReadableDatabase();

                    //Obtain the product categories and fill an ArrayList with them
                    ArrayList<ProductCategoryModel> values =
                            new TableSqlite(db, (byte) 2).getCatalogCategories();
                    salesActivity.getClass();
                    Collections.sort(values, new ItemComparator((byte) 13));

                    // Background for left drawer in a solid white
                    drawerListView.setBackgroundColor(Color.WHITE);

                    //Create and set the adapter where the category data is, an assosiated to the category layout defined in product_list_row
                    ArrayAdapter adapter = new CategorySpinnerAdapter(salesActivity, R.layout.product_list_row, values);
                    // Add the "All" as first category of the list, and always visible
                    adapter.insert(new ProductCategoryModel("1", getString(R.string.all_products), null, true), 0);
                    drawerListView.setAdapter(adapter);

                    // Init the Navigation Drawer
                    // ActionBarDrawerToggle ties together the the proper interactions
                    drawerLayout = (DrawerLayout) salesActivity.findViewById(R.id.drawer_layout);
                    drawerToggle = new ActionBarDrawerToggle(salesActivity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
                    drawerLayout.setDrawerListener(drawerToggle);

                    // Getting the action bar of specified activity
                    ActionBar actionBar = salesActivity.getSupportActionBar();
                    Objects.requireNonNull(actionBar);
                    // Show the home button as up
                    actionBar.setDisplayOptions(4, 4);

                    drawerLayout.getContext().getDrawable(R.drawable.shadow);

                    // Selection listener
                    drawerListView.setOnItemClickListener(new DrawerItemClickListener(this, drawerListView, (byte) 1));
                }
            } catch (Exception e) {
                Logger4.reportException("takuin.SalesFragment", "createDrawer()", e, 6, salesActivity);
            }
        }

        super.onResume();
    }

    // Save the selected category
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("categoryId", categoryId);
    }

    // When the fragment view is created
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Article/service label
        itemTypeText = (TextView) view.findViewById(R.id.txArtiklUsluga);

        /// SEARCH VIEW ///
        // Search the whole list of products only if it launched in mode tablet
        // TODO This search should be also applied to matches in brand, category, barCode remp or even promotion
        if (HelperActivity.isTablet(salesActivity)) {
            try {
                // Search products on database
                try (SQLiteOpenHelper databaseHandler = new TakuinDatabaseHandler(salesActivity)) {
                    SQLiteDatabase db = databaseHandler.getReadableDatabase();

                    // Create an adapter with all the products
                    ArrayList<ProductModel> values =
                            new ProductSqlite(db).getAll();
                    ProductSearchAdapter adapter = new ProductSearchAdapter(
                            salesActivity, R.layout.spinner_login_text_row, values);

                    // Assign adapter to the list
                    productsList = (ListView) view.findViewById(R.id.productsList);
                    searchView = (SearchView) view.findViewById(R.id.search_view);
                    productsList.setAdapter(adapter);
                    productsList.setTextFilterEnabled(true);
                    searchView.setOnQueryTextListener(this);

                    // Customize the text color
                    TextView et = (TextView) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
                    et.setTextColor(Color.BLACK);
                    et.setHintTextColor(Color.DKGRAY);

                    // Get the search close button image view
                    int closeBtnId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
                    ImageView closeBtn = (ImageView) searchView.findViewById(closeBtnId);
                    // Set the color filter for the close button icon
                    closeBtn.getDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);

                    int txVisible = itemTypeText.getVisibility();
                    int searchVisible = searchView.getVisibility();

                    // customize the action to do with the article/service type label if the SearchView is opened
                    searchView.setOnSearchClickListener(new SearchOpenListener(this, txVisible, (byte) 0));

                    // Define action when the SearchView is closed
                    searchView.setOnCloseListener(new SearchCloseListener(this, searchVisible));

                }
            } catch (Exception e) {
                Logger4.reportException("takuin.SalesFragment", "searchViewProducts()", e, 6, salesActivity);
            }
        }

        // Ticket summary --------------------------------------------------------------------------
        final RecyclerView ticketSummary = (RecyclerView) view.findViewById(R.id.ticketItems);

        // Product list
        productsList = (ListView) view.findViewById(R.id.productsList);
        if (productsList == null) {
            Log.w("SALESFRAGMENT", "productlist is null");
        }
        productsGrid = (GridView) view.findViewById(R.id.productsListGV);
        if (productsGrid == null) {
            Log.w("SALESFRAGMENT", "productListGV is null");
        }

        // Animations
        Animation animation = new ListItemAnimation();
        animation.setDuration(500);
        final LayoutAnimationController controller = new LayoutAnimationController(animation, 0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        if (productsList == null || productsGrid == null) {
            return;
        } // TODO put COntrol Exception;
        productsList.setLayoutAnimation(controller);
        productsGrid.setLayoutAnimation(controller);

        ////////////////////////////////////////////////////////////////////////////////////////////
        // VIEWMODEL (Holds a Ticket)
        // The Activity is the ViewModelStoreOwner
        viewModel = (TakuinViewModel) new ViewModelProvider(salesActivity).get(TakuinViewModel.class);
        // Set the layout manager and adapter for the ticketSummary RecyclerView
        ticketSummary.setLayoutManager(new LinearLayoutManager(salesActivity));
        TicketModel ticket = viewModel.getTicket();
        ticketSummary.setAdapter(ticketAdapter = new TicketLinesAdapter(ticket)); // TicketLineAdapter that handles a RecyclerView

        // Observe the lines of the ticket
        ticket.getObservableLines().observe(getViewLifecycleOwner(), new TicketLinesObserver(this, ticket, (byte) 25));

        /////////////////////////////////////////////////////////////////////////

        // PRICE TEXT
        View headerTotal = view.findViewById(R.id.total);
        priceText = (TextView) headerTotal.findViewById(R.id.price);

        // Set the action for the equal button
        ((ImageButton) headerTotal.findViewById(R.id.equal)).setOnClickListener(
                new AppClickHandler(this, (byte) 10));

        // Assign the toggle button
        View productViewToggle = (ImageButton) view.findViewById(R.id.productViewToggle);

        // assign the animation
        productViewToggle.setOnClickListener(new ViewToggleHandler(this, productViewToggle, controller, (byte) 2));

        // Manage item click from ProductList on List view ----------------------------------------

        productsList.setOnItemClickListener(new ProductClickListener(this, (byte) 0));
        productsGrid.setOnItemClickListener(new ProductClickListener(this, (byte) 1));

        //Add the pageFragment to the List to retrieve them later
        ArrayList pageFragments = salesActivity.pageFragments;
        if (pageFragments != null) {
            pageFragments.add(this);
        }
    }

    // Start by restoring the ourInstanceState Bundle from onSaveInstanceState
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("categoryId");
        }

        loadProductsByCategory(categoryId);
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            productsList.clearTextFilter();
        } else {
            productsList.setFilterText(newText);
        }
        return true;
    }
}
