/*
 * Stand-in for the ERP host's union of a person's basic document and managed document.
 */
package nc.vo.bd.psndoc;

public class PsnBasManUnionVO {

	private PsnbasdocVO psnbasvo;

	public PsnbasdocVO getPsnbasvo() {
		return psnbasvo;
	}

	public void setPsnbasvo(PsnbasdocVO psnbasvo) {
		this.psnbasvo = psnbasvo;
	}
}
