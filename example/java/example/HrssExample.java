/*
 * The example: does the web host's part and no more. It signs a user in, opens a page by its view
 * name and prints every dataset's records and the controls; further steps set field values and
 * submit them (the update path), call an RPC command, or call a controller action.
 *
 *   HrssExample <user code> <password> <view>[?name=value&...] [step ...]
 *     (user code "-": no sign-in, for the pages that applicants use without an HR user)
 *     set <dataset> field=value ...           set the values on each record (a new one if none)
 *     insert <dataset> field=value ...        insert a new record with the values
 *     delete <dataset> [field=value]           mark the current record (or the one with the value) deleted
 *     submit                                   run the update path
 *     rpc <method> name=value ...              call an RPC command of the page
 *     action <controller class>.<doMethod> name=value ... [file=path]   call a controller action
 *     open <view>[?name=value&...]             open another page in the same session
 *     load [<dataset> name=value ...]          load the page's data again, as asked after it is shown
 *                                              (with the parameters the client gives the dataset)
 *   After opening and loading, the page's hint (a refusal or note kept for the page) is printed.
 */
package example;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.marmot.nc.login.LoginProcessor;
import org.marmot.utils.SpringUtils;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

import com.bstek.dorado.action.Action;
import com.bstek.dorado.action.Controller;
import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.HttpDoradoContext;
import com.bstek.dorado.data.ParameterSet;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;
import com.bstek.dorado.utils.MetaData;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.ViewModelManager;
import com.bstek.dorado.view.control.Control;
import com.bstek.dorado.view.data.ViewDataset;

import nc.bs.hrss.ta.util.HrssTaUtil;

public class HrssExample {

	/** The web application: its idle limit is the setting hrss.maxIdleMinutes (default 30). */
	public static final MockServletContext APPLICATION = new MockServletContext();
	static {
		APPLICATION.setAttribute("maxIdleMinutes", Integer.getInteger("hrss.maxIdleMinutes", 30));
	}

	/** Signs a user in and gives the session; user code "-" gives a session without sign-in. */
	public static HttpSession signIn(String userCode, String password) throws Exception {
		MockHttpSession session = new MockHttpSession(APPLICATION);
		if ("-".equals(userCode))
			return session;
		MockHttpServletRequest request = request(session, new String[0]);
		LoginProcessor login = (LoginProcessor) SpringUtils.getBeanFactory().getBean("loginProcessor");
		login.login(request, userCode, password);
		return session;
	}

	/** A new request in the session with name=value parameters, made the current context. */
	public static MockHttpServletRequest request(HttpSession session, String[] params) {
		MockHttpServletRequest request = new MockHttpServletRequest(APPLICATION);
		request.setSession(session);
		for (String p : params)
			if (p.contains("="))
				request.addParameter(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		DoradoContext.setContext(new HttpDoradoContext(request, new MockHttpServletResponse()));
		return request;
	}

	/** Opens a page: builds its view model, runs init(STATE_VIEW) and loads its datasets. */
	public static ViewModel open(HttpSession session, String view, String... params) throws Exception {
		request(session, params);
		ViewModel vm = ViewModelManager.getViewModel(null, view, null, null);
		vm.init(ViewModel.STATE_VIEW);
		vm.prepareDatasets();
		return vm;
	}

	/** Sets field values on every record of a dataset, inserting one when it has none. */
	public static void set(ViewModel vm, String dataset, String... values) {
		ViewDataset ds = vm.getDataset(dataset);
		List<Record> records = new ArrayList<Record>();
		for (RecordIterator it = ds.recordIterator(); it.hasNext();)
			records.add(it.nextRecord());
		if (records.isEmpty())
			records.add(ds.insertRecord());
		for (Record r : records)
			setValues(r, values);
		if (ds.getCurrent() == null)
			ds.setCurrent(records.get(0));
	}

	/** Inserts a new record with the field values, even when the dataset has records. */
	public static Record insert(ViewModel vm, String dataset, String... values) {
		Record r = vm.getDataset(dataset).insertRecord();
		setValues(r, values);
		return r;
	}

	/** Sets name=value pairs on a record or a parameter set. */
	private static void setValues(MetaData target, String... values) {
		for (String v : values)
			target.setString(v.substring(0, v.indexOf('=')), v.substring(v.indexOf('=') + 1));
	}

	/**
	 * Marks the dataset's current record deleted, for the update path, as the page's client sends it
	 * (it stays current); field=value first makes the record holding that value current, else the first.
	 */
	public static void delete(ViewModel vm, String dataset, String... match) {
		ViewDataset ds = vm.getDataset(dataset);
		for (String m : match)
			ds.setCurrent(ds.find(m.substring(0, m.indexOf('=')), m.substring(m.indexOf('=') + 1)));
		if (ds.getCurrent() == null)
			ds.moveFirst();
		ds.getCurrent().setState(Record.STATE_DELETED);
	}

	/** The page's hint: what the page keeps to show when it opens or loads (a refusal, a note), or null. */
	public static String hint(ViewModel vm) {
		String alert = vm.properties().getString(HrssTaUtil.ALERT_HINT), note = vm.properties().getString("__hint");
		return alert == null ? note : note == null ? alert : alert + "\n" + note;
	}

	/**
	 * Loads the page's data again, as the page's client asks for it once the page is shown; the
	 * client may first set parameters of a dataset: load(vm, dataset, name=value ...).
	 */
	public static void load(ViewModel vm, String... datasetParams) throws Exception {
		if (datasetParams.length > 0)
			setValues(vm.getDataset(datasetParams[0]).parameters(), Arrays.copyOfRange(datasetParams, 1, datasetParams.length));
		vm.setState(ViewModel.STATE_LOADDATA);
		vm.prepareDatasets();
	}

	/** Submits the page's changes through the update path and gives the out parameters. */
	public static ParameterSet submit(ViewModel vm, String... params) throws Exception {
		ParameterSet out = new ParameterSet();
		vm.updateData(parameters(params), out);
		return out;
	}

	/** Calls an RPC command, in one transaction: a public method (ParameterSet in, ParameterSet out) of the page. */
	public static ParameterSet rpc(ViewModel vm, String method, String... params) throws Exception {
		ParameterSet out = new ParameterSet();
		vm.setState(ViewModel.STATE_RPC);
		Method m = vm.getClass().getMethod(method, ParameterSet.class, ParameterSet.class);
		com.bstek.dorado.common.TransactionManager.run(() -> invoke(m, vm, parameters(params), out));
		return out;
	}

	/**
	 * Calls a controller action doXxx(Action, request, response) with request parameters; a
	 * parameter file=path sends that file as a multipart upload. Gives the response.
	 */
	public static MockHttpServletResponse action(HttpSession session, String controllerMethod, String... params)
			throws Exception {
		int dot = controllerMethod.lastIndexOf('.');
		Controller controller = (Controller) Class.forName(controllerMethod.substring(0, dot))
				.getDeclaredConstructor().newInstance();
		String method = controllerMethod.substring(dot + 1);
		MockHttpServletRequest request = request(session, params);
		for (String p : params)
			if (p.startsWith("file="))
				multipart(request, Path.of(p.substring(5)));
		MockHttpServletResponse response = new MockHttpServletResponse();
		DoradoContext.setContext(new HttpDoradoContext(request, response));
		Method m = controller.getClass().getMethod(method, Action.class,
				javax.servlet.http.HttpServletRequest.class, javax.servlet.http.HttpServletResponse.class);
		invoke(m, controller, new Action(method), request, response);
		return response;
	}

	private static void multipart(MockHttpServletRequest request, Path file) throws Exception {
		String boundary = "----hrssexample";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet())
			if (!"file".equals(e.getKey()))
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue()[0] + "\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ file.getFileName() + "\"\r\nContent-Type: " + contentType(file) + "\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
		body.write(Files.readAllBytes(file));
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		request.setMethod("POST");
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toByteArray());
	}

	/** The file's type by its name (image/png for a .png), else application/octet-stream. */
	private static String contentType(Path file) {
		String type = java.net.URLConnection.guessContentTypeFromName(file.getFileName().toString());
		return type != null ? type : "application/octet-stream";
	}

	private static void invoke(Method m, Object target, Object... args) throws Exception {
		try {
			m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	private static ParameterSet parameters(String... params) {
		ParameterSet in = new ParameterSet();
		setValues(in, params);
		return in;
	}

	public static void print(ViewModel vm) {
		System.out.println("== page " + vm.getName() + " (" + vm.getClass().getName() + ")");
		for (ViewDataset ds : vm.getDatasets()) {
			System.out.println("-- dataset " + ds.getId() + ": " + ds.getPossibleRecordCount() + " records");
			for (RecordIterator it = ds.recordIterator(); it.hasNext();)
				System.out.println("   " + it.nextRecord());
		}
		for (Control c : vm.getControls())
			System.out.println("-- control " + c);
	}

	private static void printHint(ViewModel vm) {
		if (hint(vm) != null)
			System.out.println("hint: " + hint(vm));
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("usage: HrssExample <user code> <password> <view>[?name=value&...] [set|insert|delete|submit|rpc|action|open|load ...]");
			System.exit(2);
		}
		HttpSession session = signIn(args[0], args[1]);
		String[] view = args[2].split("\\?", 2);
		ViewModel vm = open(session, view[0], view.length > 1 ? view[1].split("&") : new String[0]);
		print(vm);
		printHint(vm);
		List<String> rest = new ArrayList<String>(Arrays.asList(args).subList(3, args.length));
		int failures = 0;
		while (!rest.isEmpty()) {
			String step = rest.remove(0);
			List<String> stepArgs = new ArrayList<String>();
			if (!"submit".equals(step) && !"load".equals(step) && !rest.isEmpty())
				stepArgs.add(rest.remove(0)); // the dataset, method, action or view, even one named like a step
			while (!rest.isEmpty() && !Arrays.asList("set", "insert", "delete", "submit", "rpc", "action", "open", "load").contains(rest.get(0)))
				stepArgs.add(rest.remove(0));
			String[] a = stepArgs.toArray(new String[0]);
			System.out.println("== " + step + " " + String.join(" ", a));
			try {
				if ("set".equals(step)) {
					set(vm, a[0], Arrays.copyOfRange(a, 1, a.length));
				} else if ("insert".equals(step)) {
					insert(vm, a[0], Arrays.copyOfRange(a, 1, a.length));
				} else if ("delete".equals(step)) {
					delete(vm, a[0], Arrays.copyOfRange(a, 1, a.length));
				} else if ("submit".equals(step)) {
					System.out.println("out: " + submit(vm, a));
					print(vm);
				} else if ("rpc".equals(step)) {
					System.out.println("out: " + rpc(vm, a[0], Arrays.copyOfRange(a, 1, a.length)));
				} else if ("load".equals(step)) {
					load(vm, a);
					print(vm);
					printHint(vm);
				} else if ("open".equals(step)) {
					String[] v = a[0].split("\\?", 2);
					vm = open(session, v[0], v.length > 1 ? v[1].split("&") : new String[0]);
					print(vm);
					printHint(vm);
				} else if ("action".equals(step)) {
					MockHttpServletResponse r = action(session, a[0], Arrays.copyOfRange(a, 1, a.length));
					System.out.println("response: " + r.getStatus()
							+ (r.getRedirectedUrl() != null ? " redirect " + r.getRedirectedUrl() : ""));
					String type = r.getContentType();
					System.out.println(type == null || type.startsWith("text") || type.contains("json") ? r.getContentAsString()
							: r.getContentAsByteArray().length + " bytes of " + type);
				} else {
					throw new IllegalArgumentException("unknown step " + step);
				}
			} catch (Exception e) {
				failures++;
				System.out.println("error: " + e);
			}
		}
		System.exit(failures == 0 ? 0 : 1);
	}
}
