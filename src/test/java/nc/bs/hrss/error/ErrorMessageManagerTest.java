/*
 * Checks that looking up an error by code fills a ParameterSet with level, description, code and
 * display config, that a config given explicitly is kept, and that an unknown code yields no
 * error.
 */
package nc.bs.hrss.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import nc.jdbc.framework.HostDatabase;

import org.junit.BeforeClass;
import org.junit.Test;

import com.bstek.dorado.data.ParameterSet;

public class ErrorMessageManagerTest {

	/**
	 * One reset for the whole class is enough here because the tests only read error definitions.
	 */
	@BeforeClass
	public static void freshDatabase() throws Exception {
		HostDatabase.reset();
	}

	@Test
	public void errorByCodeFillsOutParameters() {
		ParameterSet out = new ParameterSet();
		ErrorMessageManager.setErrorMessage(out, "HRSS0001");
		assertEquals("30", out.getString(ErrorMessageManager.ErrorLevelParameter));
		assertEquals("Session timed out", out.getString(ErrorMessageManager.ErrorDescParameter));
		assertEquals("HRSS0001", out.getString(ErrorMessageManager.ErrorCodeParameter));
		// When only a code is given, the config falls back to ERR_CONFIG_SUBWIN.
		assertEquals(IErrorMessage.ERR_CONFIG_SUBWIN, out.getString(ErrorMessageManager.ConfigParameter));
	}

	@Test
	public void givenConfigIsKeptAndUnknownCodeHasNoError() {
		ParameterSet out = new ParameterSet();
		ErrorMessageManager.setErrorMessage(out,
				new DefaultErrorMessage(ErrorVO.getErrorByCode("HRSS0002"), IErrorMessage.ERR_CONFIG_HINT));
		// The explicit ERR_CONFIG_HINT replaces that default, and the level still comes from the
		// code's own definition.
		assertEquals(IErrorMessage.ERR_CONFIG_HINT, out.getString(ErrorMessageManager.ConfigParameter));
		assertEquals("20", out.getString(ErrorMessageManager.ErrorLevelParameter));
		assertNull(ErrorVO.getErrorByCode("NOPE"));
	}
}
