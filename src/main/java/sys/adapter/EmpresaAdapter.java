/*
 * ArrayAdapter showing company records (Empresa) with identity, registration date, contact and
 * address fields. getView inflates the layout into a new LinearLayout or reuses the recycled one,
 * then populateDataForRow stripes the row by position and fills the texts. Items must be Empresa
 * instances with a non-null municipality, since the row reads its name and UF without a check.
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

import model.business.empresa.Empresa;

import sys.pedido.view.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class EmpresaAdapter extends ArrayAdapter <Object>{
	private int resource = 0;
	
    
    public EmpresaAdapter(Context context, int _resource, List<Object> _objects) {
    	
        //Call super.
        super(context, _resource, _objects);        
        resource = _resource;
    }
    
    
    public void populateDataForRow(View parentView, Empresa item, int position) {
        //Get the text views.
        
        View infoView = parentView.findViewById(R.id.rowEmpresa);
        // The minimum height is in pixels, as setMinimumHeight expects.
        infoView.setMinimumHeight(48);
        
        // Background follows position parity on every call: position 0 gets the base color,
        // position 1 the alternate, and so on, so recycled rows are repainted.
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
            TextView txtCad   = (TextView) infoView.findViewById(R.id.txtCadastro);
            TextView txtTelefone    = (TextView) infoView.findViewById(R.id.txtTelefone);
            TextView txtCelular    = (TextView) infoView.findViewById(R.id.txtCelular);
            TextView txtFax    = (TextView) infoView.findViewById(R.id.txtFax);
            TextView txtEmail    = (TextView) infoView.findViewById(R.id.txtEmail);
            TextView txtEndereco    = (TextView) infoView.findViewById(R.id.txtEndereco);
            TextView txtMunicipio    = (TextView) infoView.findViewById(R.id.txtMunicipio);
            TextView txtBairro    = (TextView) infoView.findViewById(R.id.txtBairro);
            TextView txtCEP    = (TextView) infoView.findViewById(R.id.txtCEP);
 
       
            txtCodigo.setText(String.valueOf(item.getId()));
            txtNomeRazao.setText(item.getNomeRazao());
            txtNomeFant.setText(item.getNomeFant());
            txtCnpjCpf.setText(item.getCnpj());
            txtIeRg.setText(item.getIe());
            // The registration date goes through Funcoes.getFmtValue with Tipo.DATA, the same
            // formatter PedidoAdapter uses for the order emission date.
            txtCad.setText(Funcoes.getFmtValue(Tipo.DATA, item.getDataCadastro()));
            txtTelefone.setText(item.getTelefone());
            txtCelular.setText(item.getCelular());
            txtFax.setText(item.getFax());
            txtEmail.setText(item.getEmail());
            txtEndereco.setText(item.getEndereco());
            txtBairro.setText(item.getBairro());
            // Unlike ClienteAdapter, this joins name and UF with " - "; for example, "X" and "PR"
            // show as "X - PR".
            txtMunicipio.setText(item.getMunicipio().getNome()+" - "+item.getMunicipio().getUf());
            txtCEP.setText(item.getCep());

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Get the current item.
    	final Empresa item = (Empresa)getItem(position);

        //Inflate the view.
        ViewGroup parentView;    
        // A recycled view is cast to LinearLayout, matching the wrapper built in this branch.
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
        // The item comes from the cast in getView, so a non-Empresa element in the list fails
        // before this call.
        populateDataForRow(parentView, item, position);      
        return parentView;
    }
        
}
