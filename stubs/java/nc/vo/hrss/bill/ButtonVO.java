/*
 * Stand-in for the ERP host's button value object of a self-service page: code, label, command
 * class, client method, image and hint.
 */
package nc.vo.hrss.bill;

public class ButtonVO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String buttonCode;
	private String buttonName;
	private String commandClass;
	private String method;
	private String image;
	private String hint;

	public String getButtonCode() {
		return buttonCode;
	}

	public void setButtonCode(String buttonCode) {
		this.buttonCode = buttonCode;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public String getCommandClass() {
		return commandClass;
	}

	public void setCommandClass(String commandClass) {
		this.commandClass = commandClass;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	@Override
	public String toString() {
		return buttonCode + "(" + method + ")";
	}
}
