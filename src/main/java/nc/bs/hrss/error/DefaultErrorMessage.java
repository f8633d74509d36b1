/*
 * Pairs an ErrorVO with a display configuration name; a missing or null name reads back as
 * ERR_CONFIG_SUBWIN, assigned on first read.
 */
package nc.bs.hrss.error;

public class DefaultErrorMessage implements IErrorMessage {

	private ErrorVO error;
	private String config;
	
	public DefaultErrorMessage(ErrorVO error){
		this.error = error;
	}
	
	public DefaultErrorMessage(ErrorVO error, String config){
		this.error = error;
		if(null != config)
			this.config = config;
	}
	
	public String getConfig() {
		if(null == config)
			config = IErrorMessage.ERR_CONFIG_SUBWIN;
		return config;
	}

	public ErrorVO getError() {
		return error;
	}

}
