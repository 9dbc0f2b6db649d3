/*
 * ArrayAdapter listing payment conditions (CondicaoPagamento) by id and description. getView
 * creates or reuses a row wrapper and passes it to populateDataForRow, which sets the striped
 * background and the two text fields. List items must be CondicaoPagamento, or the cast in getView
 * throws.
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

import model.business.condicaoPagamento.CondicaoPagamento;

import sys.pedido.view.R;

public class CondPagtoAdapter extends ArrayAdapter <Object>{
	private int resource = 0;
	
    
    public CondPagtoAdapter(Context context, int _resource, List<Object> _objects) {
    	
        //Call super.
        super(context, _resource, _objects);        
        resource = _resource;
    }
    
    public void populateDataForRow(View parentView, CondicaoPagamento item, int position) {
        //Get the text views.
        
        View infoView = parentView.findViewById(R.id.row);
        // The minimum height is in pixels, as setMinimumHeight expects.
        infoView.setMinimumHeight(48);
        
        // Stripes follow position parity; position 3, for example, gets the alternate background.
        if (position % 2 == 0) {
        	infoView.setBackgroundResource(sys.lib.android.R.drawable.artists_list_backgroundcolor);
        } else {
        	infoView.setBackgroundResource(sys.lib.android.R.drawable.artists_list_background_alternate);
        }

        // A null item leaves both texts untouched, so a recycled row would keep its previous code
        // and description.
        if (item != null) {            
            TextView txtCodigo = (TextView)infoView.findViewById(R.id.txtCodigo);
            TextView txtDescricao   = (TextView) infoView.findViewById(R.id.txtDescricao);
       
            txtCodigo.setText(String.valueOf(item.getId()));
            txtDescricao.setText(item.getDescricao());
    
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Get the current item.
    	final CondicaoPagamento item = (CondicaoPagamento)getItem(position);

        //Inflate the view.
        ViewGroup parentView;    
        // A given convertView is cast to LinearLayout, which matches the wrapper this branch
        // creates.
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
