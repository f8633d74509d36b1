/*
 * Writes an error's level, description, code and display configuration into a ParameterSet under
 * the four keys below, either from an IErrorMessage or from an hr_error code looked up through
 * ErrorVO.
 */
package nc.bs.hrss.error;

import com.bstek.dorado.data.ParameterSet;

public class ErrorMessageManager {

	/**
	 * 错误级别
	 */
	static public String ErrorLevelParameter = "$nc.bs.hrss.error.ErrorLevel";

	/**
	 * 错误描述
	 */
	static public String ErrorDescParameter = "$nc.bs.hrss.error.ErrorDesc";

	/**
	 * 错误代码
	 */
	static public String ErrorCodeParameter = "$nc.bs.hrss.error.ErrorCode";

	/**
	 * 显示模板
	 */
	static public String ConfigParameter = "$nc.bs.hrss.error.Config";

	
	/**
	 * Both the message and its ErrorVO must be non-null, since each getter is called on them
	 * directly.
	 */
	public static void setErrorMessage(ParameterSet outParameters, IErrorMessage errorMessage){
		outParameters.setString(ErrorLevelParameter, errorMessage.getError().getErr_level());
		outParameters.setString(ErrorDescParameter, errorMessage.getError().getErr_desc());
		outParameters.setString(ErrorCodeParameter, errorMessage.getError().getErr_code());
		outParameters.setString(ConfigParameter, errorMessage.getConfig());
 	}
	
	
	public static void setErrorMessage(ParameterSet outParameters, String errCode){
		ErrorVO evo = ErrorVO.getErrorByCode(errCode);
		// An unknown code or a failed lookup writes only the code key and leaves the other three
		// keys untouched.
		if (evo == null) {
			outParameters.setString(ErrorCodeParameter, errCode);
			return;
		}
		// Built without a configuration, so the sub-window key is written.
		DefaultErrorMessage em = new DefaultErrorMessage(evo);
		setErrorMessage(outParameters,em);
 	}
}
