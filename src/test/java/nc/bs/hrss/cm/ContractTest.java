/*
 * Checks the own-contract pages: the contract list, the rule that another person's list opens only
 * for their manager, the detail form chosen by contract type, and the contract text built by
 * filling a template with the person's values. Text is fetched through a controller action whose
 * response body is RTF. Refusals surface as a BusinessException whose message is a code.
 */
package nc.bs.hrss.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.http.HttpSession;

import nc.jdbc.framework.HostDatabase;
import nc.vo.pub.BusinessException;

import org.junit.Before;
import org.junit.Test;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.control.autoform.AutoForm;

import example.HrssExample;

/** My contracts: the list, a contract's detail and its text from the template. */
public class ContractTest {

	/**
	 * This is the action path of the text download, shared by both text tests.
	 */
	private static final String OPEN = "nc.bs.hrss.cm.ContractController.doOpenText";

	@Before
	public void freshDatabase() throws Exception {
		HostDatabase.reset();
	}

	@Test
	public void listShowsOwnContractsWithAttachmentsAndTermUnits() throws Exception {
		ViewModel vm = HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.cm.ContractQuery");
		Dataset ds = vm.getDataset("dsContract");
		// The employee has two contracts, and the current record is the first, HT-2023-001, with
		// no attachments.
		assertEquals(2, ds.getPossibleRecordCount());
		assertEquals("HT-2023-001", ds.getString("vcontcode"));
		assertEquals(0, ds.getInt("attach_count"));
		// The page also publishes two message codes as the PROBUNIT and TERMUNIT context
		// attributes at scope 1.
		assertEquals("HRSS-CM-000051", DoradoContext.getContext().getAttribute(1, "PROBUNIT"));
		assertEquals("HRSS-CM-000050", DoradoContext.getContext().getAttribute(1, "TERMUNIT"));
	}

	@Test
	public void anotherPersonsContractsOnlyForTheirManager() throws Exception {
		try {
			// An employee asking for someone else's contracts is refused with HRSS-CM-000105,
			// while the manager gets that list after opening the main frame.
			HrssExample.open(HrssExample.signIn("E001", "1qaz2wsx"), "nc.bs.hrss.cm.ContractQuery",
					"pkPsnbasdoc=0001PSNBAS00003");
			fail();
		} catch (BusinessException e) {
			assertEquals("HRSS-CM-000105", e.getMessage());
		}
		HttpSession s = HrssExample.signIn("M001", "1qaz2wsx");
		HrssExample.open(s, "nc.bs.hrss.navigate.MainFrame");
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.cm.ContractQuery", "pkPsnbasdoc=0001PSNBAS00003");
		assertEquals("HT-2024-007", vm.getDataset("dsContract").getString("vcontcode"));
	}

	@Test
	public void detailShowsFormOfContractTypeWithCorpsOwnFields() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		// The title parameter arrives %u-escaped and must be read back decoded from the context
		// attribute.
		ViewModel vm = HrssExample.open(s, "nc.bs.hrss.cm.ContractDetail", "pkContract=1001CTRT0000000001",
				"pkCorp=1001", "title=%u5408%u540C");
		assertEquals("合同", DoradoContext.getContext().getAttribute(1, "title"));
		AutoForm form = (AutoForm) vm.getControl("formMake");
		assertFalse(form.isIgnored());
		// The make form lists the corp's own def_ fields with their editor types, in this order.
		assertEquals("[def_overtime:CheckBox, def_remark:TextEditor]", form.getGroups().get(0).getElements().toString());
		// A contract of another type hides the make form and shows the continue form.
		vm = HrssExample.open(s, "nc.bs.hrss.cm.ContractDetail", "pkContract=1001CTRT0000000002", "pkCorp=1001");
		assertTrue(vm.getControl("formMake").isIgnored());
		assertFalse(vm.getControl("formContinue").isIgnored());
	}

	@Test
	public void textIsTheTemplateFilledWithThePersonsValues() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		// setCode picks the contract table: HI_PSNDOC_CTRT here and hi_psndoc_usercont for the
		// agreement below. The other keys pick the contract, person, corp and template.
		String rtf = HrssExample.action(s, OPEN, "setCode=HI_PSNDOC_CTRT", "pkContract=1001CTRT0000000001",
				"pkPsnbasdoc=0001PSNBAS00001", "pkCorp=1001", "pkMajorCorp=1001", "pkContText=1001CONTTEXT000001")
				.getContentAsString();
		// Non-ASCII text appears as RTF hex escapes of its bytes, so the assertion matches the
		// escaped form.
		assertTrue(rtf, rtf.contains("Labor contract HT-2023-001 signed at \\'b1\\'b1\\'be\\'a9\\par"));
		assertTrue(rtf, rtf.contains("Employee: Li Ming (E001)"));
		// A yes/no field is filled with a message code, not with a literal.
		assertTrue(rtf, rtf.contains("overtime HRSS-CM-YES"));
		rtf = HrssExample.action(s, OPEN, "setCode=hi_psndoc_usercont", "pkContract=1001UCONT000000001",
				"pkPsnbasdoc=0001PSNBAS00001", "pkCorp=1001", "pkContText=1001CONTTEXT000002").getContentAsString();
		assertTrue(rtf, rtf.contains("Agreement AG-2026-01 signed at \\'c9\\'cf\\'ba\\'a3 on 2026-01-06"));
	}

	@Test
	public void textRefusesMissingContractAndTemplateAndNonWordTemplate() throws Exception {
		HttpSession s = HrssExample.signIn("E001", "1qaz2wsx");
		// Each case holds a contract parameter, a template parameter and the expected code: a
		// missing contract, a missing template, and a third template that is refused.
		String[][] cases = { { "pkContract=none", "pkContText=1001CONTTEXT000001", "HRSS-CM-000002" },
				{ "pkContract=1001CTRT0000000001", "pkContText=none", "HRSS-CM-000005" },
				{ "pkContract=1001CTRT0000000001", "pkContText=1001CONTTEXT000003", "HRSS-CM-000006" } };
		for (String[] c : cases) {
			try {
				HrssExample.action(s, OPEN, "setCode=HI_PSNDOC_CTRT", c[0], "pkPsnbasdoc=0001PSNBAS00001",
						"pkCorp=1001", c[1]);
				// fail carries the expected code, so a case that wrongly succeeds names itself.
				// Its AssertionError is not a BusinessException, so the catch does not swallow it.
				fail(c[2]);
			} catch (BusinessException e) {
				assertEquals(c[2], e.getMessage());
			}
		}
	}
}
