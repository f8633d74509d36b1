/*
 * Stand-in for the ERP host's training constants: the fields of a training record
 * (hi_psndoc_training) that the training activity fills.
 */
package nc.vo.trm.pub;

import java.util.Arrays;
import java.util.List;

public class TRMCommonValue {

	public static final List<String> TRM_ACT_FLDSET = Arrays.asList("act_name", "begindate", "enddate",
			"trm_hours", "trm_result");
}
