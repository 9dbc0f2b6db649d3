package sys.util.cep;

/**
 * Endereco de um CEP, lido do JSON do servico de CEP (campos cep, logradouro, complemento, bairro,
 * localidade, uf; "erro" quando o CEP nao existe). resultado e tipo_logradouro sao preenchidos por
 * CepService.
 */
public class Cep {

	private String cep;
	private String logradouro;
	private String complemento;
	private String bairro;
	private String localidade;
	private String uf;
	private String erro;
	private String resultado;
	private String tipo_logradouro;

	public String getErro() {
		return erro;
	}

	/** "1" quando o servico trouxe o logradouro do CEP, "2" para CEP geral de cidade. */
	public String getResultado() {
		return resultado;
	}

	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

	/** Primeira palavra do logradouro do servico, ex.: "Rua". */
	public String getTipo_logradouro() {
		return tipo_logradouro;
	}

	public void setTipo_logradouro(String tipo_logradouro) {
		this.tipo_logradouro = tipo_logradouro;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getBairro() {
		return bairro;
	}

	public String getCidade() {
		return localidade;
	}

	public String getUf() {
		return uf;
	}
}
