package model.business.localizacao;

import java.text.Normalizer;

/** Unidades da federacao: nome do estado e sigla (UF). */
public enum Estado {

	AC("Acre"), AL("Alagoas"), AP("Amapá"), AM("Amazonas"), BA("Bahia"), CE("Ceará"),
	DF("Distrito Federal"), ES("Espírito Santo"), GO("Goiás"), MA("Maranhão"), MT("Mato Grosso"),
	MS("Mato Grosso do Sul"), MG("Minas Gerais"), PA("Pará"), PB("Paraíba"), PR("Paraná"),
	PE("Pernambuco"), PI("Piauí"), RJ("Rio de Janeiro"), RN("Rio Grande do Norte"),
	RS("Rio Grande do Sul"), RO("Rondônia"), RR("Roraima"), SC("Santa Catarina"), SP("São Paulo"),
	SE("Sergipe"), TO("Tocantins");

	private final String nome;

	Estado(String nome) {
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}

	/**
	 * UF do estado pelo nome, sem diferenciar acentos e maiusculas ("Sao paulo" -> "SP"). Um texto
	 * que ja e uma UF volta como sigla; um nome desconhecido volta como veio.
	 */
	public static String getUF(String nome) {
		if (nome == null)
			return null;
		String chave = normaliza(nome);
		for (Estado e : values()) {
			if (normaliza(e.nome).equals(chave) || e.name().equals(chave))
				return e.name();
		}
		return nome;
	}

	private static String normaliza(String s) {
		return Normalizer.normalize(s.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase();
	}
}
