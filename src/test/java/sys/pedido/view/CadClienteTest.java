/*
 * Drives the client registration form end to end under Robolectric. Each test opens the form from
 * the main menu and fills fields across its tabs. It then checks what ClienteDB stores and what
 * the client list shows. Fields are read and written through FrmCadCliente's static edit fields,
 * so a test always works on the form opened last. The cep and gravar helpers wrap the postal-code
 * lookup and the save-and-answer dialog.
 */
package sys.pedido.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import model.business.entidade.ViewEntidade;
import stubs.websync.WebSyncServer;
import sys.offline.dao.ClienteDB;
import sys.pedido.view.cliente.FrmCadCliente;

@RunWith(RobolectricTestRunner.class)
public class CadClienteTest {

	@After
	public void parar() {
		// Runs after each test, so a stub server left running by one test does not serve the next.
		WebSyncServer.stop();
	}

	/** FrmMenuPrincipal -> Carteira de Clientes -> Cadastrar. */
	static Activity novo(Activity menu) {
		// Item 1 of the main menu, then item 2 of the submenu it opens. Reordering either menu
		// breaks every caller.
		return App.menu(App.menu(menu, 1), 2);
	}

	static void cep(Activity cad, String cep) {
		// The CEP field sits on the second tab (index 1), so that tab is selected before the text
		// is set.
		App.aba(cad, 1);
		FrmCadCliente.edtCep.setText(cep);
		App.clicar(cad, "Buscar CEP");
		// Returns once the latest dialog is no longer a visible ProgressDialog. By then the lookup
		// has either filled the address fields or shown its own alert, which callers then read.
		App.esperar(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
	}

	/**
	 * Returns the text of the dialog raised by Gravar and always answers it with the positive
	 * button. The caller tells a confirmation from an error only by that text.
	 */
	static String gravar(Activity cad) {
		App.clicar(cad, "Gravar");
		String m = App.mensagem(App.dialogo());
		App.responder(AlertDialog.BUTTON_POSITIVE);
		return m;
	}

	@Test
	public void cadastraClienteNovoPeloCep() throws Exception {
		Activity menu = App.logar();
		Activity cad = novo(menu);
		// A CPF the save accepts, unlike the "-36" variant rejected in validaCamposEDocumento.
		FrmCadCliente.edtCpfCnpj.setText("111.444.777-35");
		FrmCadCliente.edtNomeRazao.setText("PAULO NOVO");
		// The stub's answer for this CEP fills street, district and "municipality - UF", as the
		// next asserts show.
		cep(cad, "13015-002");
		assertEquals("Rua Barão de Jaguara", FrmCadCliente.edtEndereco.getText().toString());
		assertEquals("Centro", FrmCadCliente.edtBairro.getText().toString());
		assertEquals("Campinas - SP", FrmCadCliente.edtMunicipio.getText().toString());
		FrmCadCliente.edtNumero.setText("77");
		((ViewGroup) FrmCadCliente.edtCodRegiao.getParent()).getChildAt(2).performClick();
		assertEquals("2 1", CatalogoTest.digitar("R", "RO"));
		((ViewGroup) FrmCadCliente.edtCodRegiao.getParent()).getChildAt(2).performClick();
		App.escolher(cad, 1);
		assertEquals("INTERIOR SP", FrmCadCliente.edtRegiao.getText().toString());
		App.clicar(cad, "Ver no Mapa");
		// The map intent's q parameter joins street, number, district and municipality/UF in that
		// order.
		assertEquals("Rua Barão de Jaguara, 77 - Centro - Campinas/SP",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getQueryParameter("q"));
		App.aba(cad, 2);
		FrmCadCliente.edtTelefone.setText("1932320000");
		FrmCadCliente.edtHomePage.setText("www.paulo.com.br");
		App.aba(cad, 3);
		FrmCadCliente.edtObs.setText("NOTA A");
		// A brand-new record still gets the "alterações" prompt and the "alterado" toast.
		assertTrue(gravar(cad).contains("Gravar alterações deste registro?"));
		assertEquals("Dados de Cliente alterado com sucesso!", ShadowToast.getTextOfLatestToast());
		ViewEntidade c = new ClienteDB(menu).buscar("111.444.777-35");
		// A fresh local save leaves getSincronizado at 0.
		assertEquals(0, c.getSincronizado());
		// The municipality from the CEP and the region from picker row 1 are both stored with id
		// 2.
		assertEquals(2, c.getMunicipio().getId());
		assertEquals(2, c.getRegiao().getId());
		// The phone typed as bare digits is stored with area-code and dash formatting.
		assertEquals("(19) 3232-0000", c.getTelefone());
		assertEquals("www.paulo.com.br", c.getHomePage());
		assertEquals("NOTA A", c.getObs());
		Activity lista = App.menu(App.menu(menu, 1), 0);
		// List rows are ';'-joined fields that start with the client id, so "id;" finds the new
		// client.
		assertTrue(App.linhas(lista).toString().contains(c.getId() + ";"));
		// another client, its OBS tab left closed, keeps its own notes
		assertEquals(1, CatalogoTest.pesquisar(lista, "BOM PRECO").size());
		((ListView) lista.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// Tapping a row asks first; the positive answer opens the form for that client, which
		// App.proxima then returns.
		App.responder(AlertDialog.BUTTON_POSITIVE);
		gravar(App.proxima());
		// Saving that client without visiting its notes tab keeps its stored notes.
		assertEquals("ENTREGAR PELA MANHA; DOCA 2", new ClienteDB(menu).buscar("33.444.555/0001-81").getObs());
	}

	@Test
	public void validaCamposEDocumento() throws Exception {
		Activity cad = novo(App.logar());
		// With an empty form, the missing document is the first error reported.
		assertTrue(gravar(cad).contains("CPF/CNPJ do Cliente não Informado!"));
		FrmCadCliente.edtCpfCnpj.setText("111.444.777-36");
		FrmCadCliente.edtNomeRazao.setText("PAULO NOVO");
		// Once document and name are set, the municipality is the next missing field. Its display
		// reads "/" when empty.
		assertTrue(gravar(cad).contains("Município do Cliente não Informado!"));
		assertEquals("/", FrmCadCliente.edtMunicipio.getText().toString());
		App.clicar(cad, "Buscar");
		// In the municipality picker, "S" lists 4 rows and "SC" 2. The second Buscar reopens the
		// picker so row 0 can be chosen.
		assertEquals("4 2", CatalogoTest.digitar("S", "SC"));
		App.clicar(cad, "Buscar");
		App.escolher(cad, 0);
		assertEquals("São Paulo - SP", FrmCadCliente.edtMunicipio.getText().toString());
		FrmCadCliente.edtCep.setText("01310100");
		FrmCadCliente.edtBairro.setText("BELA VISTA");
		FrmCadCliente.edtEndereco.setText("AV PAULISTA");
		assertTrue(gravar(cad).contains("Número referente ao Endereço"));
		// Even a failed save masks the raw digits "01310100" into "01310-100".
		assertEquals("01310-100", FrmCadCliente.edtCep.getText().toString());
		FrmCadCliente.edtNumero.setText("1000");
		// The CPF check digits are tested only after every required field is present, so "-36"
		// fails only here.
		assertTrue(gravar(cad).contains("Informe um CPF/CNPJ válido!"));
		FrmCadCliente.edtCpfCnpj.setText("34567890175");
		// Both a CPF and a CNPJ already held by stored clients are reported as duplicates.
		assertTrue(gravar(cad).contains("CPF/CNPJ já registrado!"));
		FrmCadCliente.edtCpfCnpj.setText("33.444.555/0001-81");
		assertTrue(gravar(cad).contains("CPF/CNPJ já registrado!"));
		// a write that stores nothing keeps the form open
		SQLiteDatabase db = SQLiteDatabase.openDatabase(cad.getDatabasePath("syspedido.db").getPath(), null, 0);
		// RAISE(IGNORE) makes SQLite skip every insert into CLIENTE without an error, so the save
		// stores no row. The form must then report failure and stay open.
		db.execSQL("CREATE TRIGGER nada BEFORE INSERT ON CLIENTE BEGIN SELECT RAISE(IGNORE); END");
		db.close();
		FrmCadCliente.edtCpfCnpj.setText("111.444.777-35");
		gravar(cad);
		assertEquals("Falha ao gravar dados do Cliente!", ShadowToast.getTextOfLatestToast());
		assertTrue(!cad.isFinishing());
	}

	@Test
	public void cepDeCidadeNaoLocalizadoESemRede() throws Exception {
		Activity cad = novo(App.logar());
		// This CEP's answer fills street and district in upper case and sets municipality code 4.
		cep(cad, "89200-000");
		assertEquals("ESTRADA GERAL", FrmCadCliente.edtEndereco.getText().toString());
		assertEquals("CENTRO", FrmCadCliente.edtBairro.getText().toString());
		assertEquals("4", FrmCadCliente.edtCodMunicipio.getText().toString());
		// The district is cleared so the final assert can show that the failed lookup leaves it
		// empty.
		FrmCadCliente.edtBairro.setText("");
		cep(cad, "99999-999");
		// An unknown CEP yields an alert instead of filled fields.
		assertTrue(App.mensagem(App.dialogo()).contains("CEP não localizado!"));
		App.responder(AlertDialog.BUTTON_POSITIVE);
		// With the stub stopped, the lookup cannot reach a server; the form says so and changes no
		// field.
		WebSyncServer.stop();
		cep(cad, "01001-000");
		assertTrue(App.mensagem(App.dialogo()).contains("Não foi possível consultar o CEP"));
		assertEquals("", FrmCadCliente.edtBairro.getText().toString());
	}
}
