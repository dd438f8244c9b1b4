package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.ProductModel;

import java.util.ArrayList;
import java.util.MissingResourceException;

/**
 * Rows show the product name, its price and an ingredients check that is visible only for produced
 * products. The subtitle is always empty.
 */
public final class ProductListAdapter extends SelectableListAdapter {

    public final LayoutInflater inflater2;

    public ProductListAdapter(Context context, int resource, ArrayList<ProductModel> objects)
    {
        super(context,resource,objects);
        // The inflater is fetched once from the context and reused for every new row.
        this.inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final String getTitle(Object data)
    {
        return ((ProductModel) data).getName();
    }

    @Override
    public final String getSubTitle(Object data)
    {
        return "";
    }

    @Override
    public final View getCustomView(View convertView, int position)
    {
        try
        {
            ProductRowHolder row;
            // inicialización de fila
            if (convertView == null)
            {
                // inflamos la vista (inflate)
                convertView = this.inflater2.inflate(this.layoutResId,null);
                row = new ProductRowHolder(convertView);
            }
            else
            {
                // Recycled rows are expected to carry their ProductRowHolder as tag. Any other tag
                // fails this cast.
                row = (ProductRowHolder) convertView.getTag();
            }
            // procesamos la fila (Row)
            // recuperamos el objeto Product de la posición position
            var product = (ProductModel) this.getItem(position);
            // For a null item only the checked state is updated, so a recycled row keeps its
            // previous texts.
            if (product != null)
            {
                // recuperamos y pasamos la descripción (parte principal)
                row.getTitleView().setText(product.getName());
                row.getSubTitleView().setText("");
                // si hay que mostrar el check de ingredientes
                boolean isProduced = product.isProduced();
                // y lo mostramos/ocultamos
                try
                {
                    ImageView ivIngredientsCheck = row.getIngredientsCheckView();
                    // GONE also frees the icon's space, so unproduced rows have no gap.
                    ivIngredientsCheck.setVisibility(isProduced ? View.VISIBLE : View.GONE);
                    ivIngredientsCheck.setFocusable(false);
                }
                catch (MissingResourceException e)
                {
                    // el icono de la vista no existe
                    Log.e("ProductListRowWrapper", "setIngredientsCheck", e);
                }
                // pasamos el ID
                row.id = product.getId();
                // configuramos el TextView con el precio del producto
                // pasamos el precio
                if (row.priceView == null)
                {
                    // The price view is looked up once and cached in the holder. Visibility is set
                    // only on that first lookup.
                    row.priceView = (TextView) row.rowView.findViewById(R.id.tvPrice);
                    // A missing tvPrice leaves this try early, so the row is returned without its
                    // checked state set.
                    if (row.priceView == null)
                        throw new MissingResourceException(
                                "Missing TextView with R.id.tvPrice resource ID",
                                "ProductListRowWrapper", "R.id.tvPrice");
                    // hacemos visible el precio
                    row.priceView.setVisibility(View.VISIBLE);
                }
                row.priceView.setText(product.printPriceSell());
            }
            // configuramos el check de fila seleccionada
            row.setChecked(this.isChecked(position));
        }
        catch (MissingResourceException e)
        {
            // Missing views are only logged, and the partly filled row is still returned.
            Log.e("DefaultListAdapter", "getCustomView", e);
        }
        // devolver la vista
        return convertView;
    }
}
