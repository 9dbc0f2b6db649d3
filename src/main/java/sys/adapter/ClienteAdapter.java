/*
 * ArrayAdapter that shows customer records (ViewEntidade) as list rows built from the layout id
 * passed in. getView builds or recycles a row and hands it to populateDataForRow. That method
 * paints an alternating background and fills code, names, documents, phones, address and status
 * text, plus a status icon. Items must be ViewEntidade instances with a non-null municipality, or
 * the cast in getView or the municipality lookup fails.
 */
package sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import model.business.entidade.ViewEntidade;

import sys.pedido.view.R;

public class ClienteAdapter extends ArrayAdapter <Object>{
	/**
	 * Layout id inflated into each new row wrapper in getView.
	 */
	private int resource = 0;
	
    
    public ClienteAdapter(Context context, int _resource, List<Object> _objects) {
    	
        //Call super.
        super(context, _resource, _objects);        
        resource = _resource;
    }
    
    
    public void populateDataForRow(View parentView, ViewEntidade item, int position) {
        //Get the text views.
        
        View infoView = parentView.findViewById(R.id.rowCliente);
        // setMinimumHeight takes pixels, not dp, so this minimum is the same raw size on every
        // screen density.
        infoView.setMinimumHeight(48);
        
        // The background is set for every row, even a null item, because a recycled view keeps the
        // previous row's background. Even positions (0, 2, ...) get the base color and odd
        // positions get the alternate.
        if (position % 2 == 0) {
        	infoView.setBackgroundResource(sys.lib.android.R.drawable.artists_list_backgroundcolor);
        } else {
        	infoView.setBackgroundResource(sys.lib.android.R.drawable.artists_list_background_alternate);
        }

        if (item != null) {            
            TextView txtCodigo = (TextView)infoView.findViewById(R.id.txtCodigo);
            TextView txtNomeRazao  = (TextView) infoView.findViewById(R.id.txtNomeRazao);
            TextView txtNomeFant   = (TextView) infoView.findViewById(R.id.txtNomeFant);
            TextView txtCnpjCpf  = (TextView) infoView.findViewById(R.id.txtCpfCnpj);
            TextView txtIeRg   = (TextView) infoView.findViewById(R.id.txtIeRg);
            TextView txtTelefone    = (TextView) infoView.findViewById(R.id.txtTelefone);
            TextView txtCelular    = (TextView) infoView.findViewById(R.id.txtCelular);
            TextView txtFax    = (TextView) infoView.findViewById(R.id.txtFax);
            TextView txtMunicipio    = (TextView) infoView.findViewById(R.id.txtMunicipio);
            TextView txtBairro    = (TextView) infoView.findViewById(R.id.txtBairro);
            TextView txtCEP    = (TextView) infoView.findViewById(R.id.txtCEP);
            TextView txtSituacao    = (TextView) infoView.findViewById(R.id.txtSituacao);
            ImageView imgSituacao = (ImageView)infoView.findViewById(R.id.imgSituacao);
       
            txtCodigo.setText(String.valueOf(item.getId()));
            txtNomeRazao.setText(item.getNomeRazao());
            txtNomeFant.setText(item.getNomeFant());
            txtCnpjCpf.setText(item.getCpfCnpj());
            txtIeRg.setText(item.getRgIe());
            txtTelefone.setText(item.getTelefone());
            txtCelular.setText(item.getCelular());
            txtFax.setText(item.getFax());
            txtBairro.setText(item.getBairro());
            // Joins municipality name and UF with a slash; for example, name "X" and UF "PR" show
            // as "X/PR".
            txtMunicipio.setText(item.getMunicipio().getNome()+"/"+item.getMunicipio().getUf());
            txtCEP.setText(item.getCep());
            txtSituacao.setText(item.getStrSituacao());
            
            // Only situation 1 gets the apply icon; any other value, such as 0 or 2, gets the
            // cancel icon.
            if(item.getSituacao()!=1){
            	imgSituacao.setImageResource(sys.lib.android.R.drawable.cancel_x48);
            }
            else{
           		imgSituacao.setImageResource(sys.lib.android.R.drawable.apply_x48);	
            }   
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Get the current item.
    	final ViewEntidade item = (ViewEntidade)getItem(position);

        //Inflate the view.
        ViewGroup parentView;    
        // A new row is a LinearLayout created here, with the layout inflated as its child, because
        // attachToRoot is true.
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
        // Every field is rewritten on each call, so a reused view does not show the previous
        // customer's values.
        populateDataForRow(parentView, item, position);      
        return parentView;
    }
        
}
