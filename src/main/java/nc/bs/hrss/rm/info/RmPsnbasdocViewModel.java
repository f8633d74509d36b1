/*
 * Validates the ID string sent from the page and reports the result through output parameters. On
 * failure it returns isValid "false" with the validator's error message; on success it returns
 * "true" with the birth date and sex the validator reads from the ID.
 */
package nc.bs.hrss.rm.info;

import com.bstek.dorado.data.ParameterSet;

import nc.vo.hr.validate.IDValidateUtil;

import org.marmot.nc.view.NcViewModel;

public class RmPsnbasdocViewModel extends NcViewModel {

	public void checkID(ParameterSet parameters,
			ParameterSet outParameters) throws Exception {

		String strID = parameters.getString("ID");
		IDValidateUtil iDValidator = new IDValidateUtil(strID);
		if (iDValidator.validate() == false) {
			String strErrMsg = iDValidator.getErrMsg();
			outParameters.setString("isValid", "false");
			outParameters.setString("errMsg",strErrMsg);
		}
		else {
			outParameters.setString("isValid", "true");
			outParameters.setString("birthDate", iDValidator.getBirthdate());
			outParameters.setString("sex", iDValidator.getSex());
		}
		
	}
}
