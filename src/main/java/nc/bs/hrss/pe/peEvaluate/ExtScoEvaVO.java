/*
 * Extends ScoEvaVO with a public byte field is_doc_givebyturn, defaulting to 1, plus its getter
 * and setter.
 */
package nc.bs.hrss.pe.peEvaluate;

import nc.vo.pe.pe_004_02.ScoEvaVO;

public class ExtScoEvaVO extends ScoEvaVO{

	private static final long serialVersionUID = 1L;

	public byte is_doc_givebyturn = 1;

	public byte getIs_doc_givebyturn() {
		return is_doc_givebyturn;
	}

	public void setIs_doc_givebyturn(byte is_doc_givebyturn) {
		this.is_doc_givebyturn = is_doc_givebyturn;
	}	
}
