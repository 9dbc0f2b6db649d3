/*
 * ArrayAdapter over order lines (PedidoItem) that shows product code, description, unit price,
 * line total, quantity and unit. The adapter is typed to PedidoItem, so getItem needs no cast.
 * getView creates or reuses the row wrapper, and populateDataForRow fills it, formatting money
 * with Tipo.MOEDA_4 and quantity with Tipo.QTADE through Funcoes.getFmtValue.
 */
package sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import model.business.pedido.PedidoItem;

import sys.pedido.view.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class ItemsPedidoAdapter extends ArrayAdapter <PedidoItem>{
	private int resource = 0;
	
    
    public ItemsPedidoAdapter(Context context, int _resource, List<PedidoItem> _objects) {
    	
        //Call super.
        super(context, _resource, _objects);        
        resource = _resource;
    }
    
    
    public void populateDataForRow(View parentView, PedidoItem item, int position) {
        //Get the text views.
        
        View infoView = parentView.findViewById(R.id.rowItemPedido);
        infoView.setMinimumHeight(48);
        
        // Even positions get the base background and odd positions the alternate; the background
        // is reset on every call because views are recycled.
        if (position % 2 == 0) {
        	infoView.setBackgroundResource(sys.lib.android.R.drawable.artists_list_backgroundcolor);
        } else {
        	infoView.setBackgroundResource(sys.lib.android.R.drawable.artists_list_background_alternate);
        }

        // A null item keeps whatever texts the reused view already showed.
        if (item != null) {            
           TextView txtCod = (TextView)infoView.findViewById(R.id.txtCod);
           TextView txtDesc  = (TextView) infoView.findViewById(R.id.txtDesc);
           TextView txtVlUnit  = (TextView) infoView.findViewById(R.id.txtVlUnit);
           TextView txtVlTotal   = (TextView) infoView.findViewById(R.id.txtVlTotal);
           TextView txtQtd  = (TextView) infoView.findViewById(R.id.txtQtd);
           TextView txtUn   = (TextView) infoView.findViewById(R.id.txtUN);

            txtCod.setText(item.getCodProduto());
            txtDesc.setText(item.getDescricao());
            // Unit price and line total both use MOEDA_4, while PedidoAdapter formats whole-order
            // totals with MOEDA_2.
            txtVlUnit.setText(Funcoes.getFmtValue(Tipo.MOEDA_4, item.getVlUnit()));
            // The line total is read from getTotalParcial as already computed; it is not
            // recalculated from price and quantity here.
            txtVlTotal.setText(Funcoes.getFmtValue(Tipo.MOEDA_4, item.getTotalParcial()));
            txtQtd.setText(Funcoes.getFmtValue(Tipo.QTADE, item.getQtd()));
            txtUn.setText(item.getUnidade());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Get the current item.
    	final PedidoItem item = getItem(position);

        //Inflate the view.
        ViewGroup parentView;    
        // A new row is a LinearLayout wrapper with the layout inflated inside it; a recycled one
        // is reused as is.
        if (convertView == null) {
            //Create a new view.  
        	parentView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;               
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
            vi.inflate(resource, parentView, true);
        } else {
            //Reuse the existing view.
            parentView = (LinearLayout)convertView;
        }
        populateDataForRow(parentView, item, position);      
        return parentView;
    }
     
        
}
