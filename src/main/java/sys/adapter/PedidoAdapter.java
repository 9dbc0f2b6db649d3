/*
 * ArrayAdapter listing orders (Pedido) with number and series, emission date, customer data, total
 * and a colored status label. getView builds or reuses the row wrapper, and populateDataForRow
 * fills it, formatting values through Funcoes.getFmtValue and picking colors from the status and
 * negotiated fields. Items must be Pedido instances with a non-null customer.
 */
package sys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import model.business.pedido.Pedido;

import sys.offline.dao.PedidoDB;
import sys.pedido.view.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class PedidoAdapter extends ArrayAdapter <Object>{
	private int resource = 0;
	
    
    public PedidoAdapter(Context context, int _resource, List<Object> _objects) {
    	
        //Call super.
        super(context, _resource, _objects);        
        resource = _resource;
    }
    
    
    public void populateDataForRow(View parentView, Pedido item, int position) {
        //Get the text views.
        
        View infoView = parentView.findViewById(R.id.rowPedidoVenda);
        infoView.setMinimumHeight(48);
        
        // Even positions get the base background and odd positions the alternate; the background
        // is reset on every call because views are recycled.
        if (position % 2 == 0) {
        	infoView.setBackgroundResource(sys.lib.android.R.drawable.artists_list_backgroundcolor);
        } else {
        	infoView.setBackgroundResource(sys.lib.android.R.drawable.artists_list_background_alternate);
        }

        if (item != null) {            
            TextView txtCodigo   = (TextView)infoView.findViewById(R.id.txtNumero);
            TextView txtEmissao  = (TextView)infoView.findViewById(R.id.txtEmissao);
            TextView txtCodCli  = (TextView)infoView.findViewById(R.id.txtCodCliente);
            TextView txtNomeCli = (TextView)infoView.findViewById(R.id.txtNomeCliente);           
            TextView txtCpfCnpjCli = (TextView)infoView.findViewById(R.id.txtCpfCnpjCliente);
            TextView txtParcial = (TextView)infoView.findViewById(R.id.txtParcial);
            TextView txtSituacao = (TextView)infoView.findViewById(R.id.txtSituacao);

            // Number and series are formatted separately, the number with CODIGO and the series
            // with INTEIRO, then joined by a slash.
            txtCodigo.setText(Funcoes.getFmtValue(Tipo.CODIGO, item.getNrPedido())+"/"+Funcoes.getFmtValue(Tipo.INTEIRO, item.getSerie()));
            txtEmissao.setText(Funcoes.getFmtValue(Tipo.DATA, item.getDtHrEmissao()));
            // The customer id is turned into a String before setText, so it is shown as text and
            // not read as a resource id.
            txtCodCli.setText(String.valueOf(item.getCliente().getId()));
            txtNomeCli.setText(item.getCliente().getNomeRazao());
            txtCpfCnpjCli.setText(item.getCliente().getCpfCnpj());
            // The order total uses MOEDA_2, while line values in ItemsPedidoAdapter use MOEDA_4.
            txtParcial.setText(Funcoes.getFmtValue(Tipo.MOEDA_2, item.getVlrTotal()));
            
            // Status 1 paints the label blue, PedidoDB.CANCELADO paints it red, and any other
            // value paints it gray. The color is set on every call, so a recycled row does not
            // keep an old color.
            switch (item.getStatus()) {
				case 1:
					txtSituacao.setBackgroundColor(Color.BLUE);
					break;
					
				case PedidoDB.CANCELADO:
					txtSituacao.setBackgroundColor(Color.RED);
					break;
				default:
					txtSituacao.setBackgroundColor(Color.GRAY);
					break;
            }
            
            // The label text comes from getStrStatus, separately from the numeric status that
            // picked the color.
            txtSituacao.setText(item.getStrStatus());
            
            //Indica condicao especial de negociado
            if(item.getNegociado()==0){
            	// A negociado value of 0 turns the order number yellow; any other value turns it
            	// transparent. The status keeps its own color.
            	txtCodigo.setBackgroundColor(Color.YELLOW);
            }
            else{
            	// Transparent is set explicitly so a recycled row that was yellow does not keep
            	// that color.
            	txtCodigo.setBackgroundColor(Color.TRANSPARENT);           	
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Get the current item.
    	final Pedido item = (Pedido)getItem(position);

        //Inflate the view.
        ViewGroup parentView;    
        // When there is no recycled view, a LinearLayout wrapper is created and the layout is
        // inflated into it; otherwise the given view is cast and refilled.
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
