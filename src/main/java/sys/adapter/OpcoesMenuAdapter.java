package sys.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import model.business.menu.OpcoesMenu;

import sys.lib.android.R;

/**
 * The lint suppressions cover getView, which inflates with a null parent and never reuses
 * convertview.
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class OpcoesMenuAdapter extends BaseAdapter {
	private List<OpcoesMenu> lista  = null;
	private Context contexto        = null;

		/*******************************************
		 * Metodo construtor
		 * ************************************/
		public OpcoesMenuAdapter(Context contexto, List<OpcoesMenu> lista) {
				this.lista = lista;
				this.contexto = contexto;
		}
		
		@Override
		public int getCount() {
				// The list must be non-null; a null list throws here.
				return this.lista.size(); // Quantidade de itens da lista
		}

		@Override
		public Object getItem(int position) {
				return this.lista.get(position); // Retorna o item da posicao informada
		}

		@Override
		public long getItemId(int position) {
				// Every item reports id 0, so callers cannot tell items apart by id.
				return 0;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
				// Instanciar o objeto atual
		OpcoesMenu opcoesmenu = this.lista.get(position);

				//pegando a vista a partir do xml
				View linha = LayoutInflater.from(this.contexto).inflate(R.layout.row_menu, null);

				//pegando objetos do xml
				TextView txtNome = (TextView) linha.findViewById(R.id.txtItemMenu);

				//setando os objetos da vista
				txtNome.setText(opcoesmenu.getNome());

				//img
				ImageView img = (ImageView) linha.findViewById(R.id.imgItemMenu);
				// getImagem() must return a drawable resource id.
				img.setImageResource(opcoesmenu.getImagem());


				return linha;
		}
}
