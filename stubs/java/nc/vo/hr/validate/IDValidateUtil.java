/*
 * Stand-in for the ERP host's ID-number validation: checks a resident ID number of 15 or 18
 * characters (digits, birth date, and for 18 the check character) and reads the birth date and
 * sex from it. Texts are language resource ids.
 */
package nc.vo.hr.validate;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import nc.vo.ml.NCLangRes4VoTransl;

public class IDValidateUtil {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CHARS = "10X98765432";

	private final String id;
	private String errMsg;

	public IDValidateUtil(String id) {
		this.id = id == null ? null : id.trim().toUpperCase();
	}

	public boolean validate() {
		errMsg = null;
		if (id == null || (id.length() != 15 && id.length() != 18))
			return fail("ID-ERR-LENGTH");
		String digits = id.length() == 18 ? id.substring(0, 17) : id;
		if (!digits.matches("[0-9]+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]")))
			return fail("ID-ERR-CHARS");
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		try {
			if (f.parse(birth()).after(new java.util.Date()))
				return fail("ID-ERR-BIRTHDATE");
		} catch (ParseException e) {
			return fail("ID-ERR-BIRTHDATE");
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++)
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			if (CHECK_CHARS.charAt(sum % 11) != id.charAt(17))
				return fail("ID-ERR-CHECKCODE");
		}
		return true;
	}

	private boolean fail(String resId) {
		errMsg = NCLangRes4VoTransl.getNCLangRes().getStrByID("hr_validate", resId);
		return false;
	}

	/** The birth date as yyyyMMdd; a 15-character number holds the year without its century (19). */
	private String birth() {
		return id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
	}

	public String getErrMsg() {
		return errMsg;
	}

	/** The birth date as yyyy-MM-dd. */
	public String getBirthdate() {
		String b = birth();
		return b.substring(0, 4) + "-" + b.substring(4, 6) + "-" + b.substring(6);
	}

	/** The sex: an odd sequence digit is a man, an even one a woman. */
	public String getSex() {
		int digit = id.charAt(id.length() == 18 ? 16 : 14) - '0';
		return NCLangRes4VoTransl.getNCLangRes().getStrByID("hr_validate", digit % 2 == 1 ? "ID-SEX-MALE" : "ID-SEX-FEMALE");
	}
}
