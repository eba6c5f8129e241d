/*
 * Evaluates KFormController.readBoolConfig conditions for a PartMaster form owned by ann and tied
 * to a revision. Each of the revision's workflow tasks carries a CONNOR-check-form-attribute
 * handler with -formtype, -edit and -department arguments. check switches the session user, also
 * through KUtil.session, before each call and joins the results as T or F per user. The tests pin
 * down the owner, group and task tokens, operator precedence, and the fallback to the given
 * default on malformed input.
 */
package k.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.teamcenter.rac.kernel.*;

class KFormControllerTest {
	TCSession s = new TCSession();
	/**
	 * The group names are dotted; #Design matches ann and cid, but #Mech matches no one (see
	 * tokens).
	 */
	TCComponentUser ann = user("ann", "Design.Mech"), bob = user("bob", "Sales"), cid = user("cid", "Design.Elec");
	TCComponentForm form = new TCComponentForm(s, "PartMaster");
	TCComponentItemRevision rev;

	KFormControllerTest() throws Exception {
		rev = new TCComponentItemRevision(s, "PartRevision", new TCComponentItem(s, "Part"));
		form.set("item_revision", rev);
		form.set("owning_user", ann);
	}

	TCComponentUser user(String id, String group) {
		TCComponentUser u = new TCComponentUser(s, id, id);
		u.set("default_group", new TCComponentGroup(s, id, group));
		return u;
	}

	/**
	 * Each task gets one valid signoff, for the signer in the signer's default group.
	 */
	TCComponentTask task(String type, TCComponentUser signer, String... args) throws Exception {
		TCComponentTask t = new TCComponentTask(s, type);
		t.addHandler(new TCComponentActionHandler(s, TCHandlerType.ACTION, 2, "CONNOR-check-form-attribute", args));
		TCComponentGroup g = (TCComponentGroup) signer.getReferenceProperty("default_group");
		t.set("valid_signoffs", new TCComponent[] { new TCComponentSignoff(s, new TCComponentGroupMember(s, signer, g, null)) });
		return t;
	}

	void tasks(TCComponent... tasks) {
		rev.set("process_stage_list", tasks);
	}

	String check(String cond, String prop, TCComponentUser... users) throws Exception {
		String res = "";
		for (TCComponentUser u : users) {
			s.setUser(u);
			KUtil.session = s;
			res += new KFormController(form).readBoolConfig(cond, prop, false) ? "T" : "F";
		}
		return res;
	}

	@Test
	void job() throws Exception {
		tasks(task("EPMDoTask", ann, "-formtype=Other;PartMaster", "-edit=weight;maker", "-department=QA;Sales"));
		// ann passes as the owner in a Design group; cid fails both sides of the or.
		assertEquals("TTF", check("owner and #Design or process", "weight", ann, bob, cid));
	}

	@Test
	void tokens() throws Exception {
		tasks(task("EPMDoTask", ann, "-department=Sales", "-edit=weight;maker", "-formtype=PartMaster"),
				task("EPMDoTask", bob, "-formtype=Other", "-edit=supplier"));
		assertEquals("TFF", check("owner", "", ann, bob, cid));
		assertEquals("TFT", check("#Design", "", ann, bob, cid));
		assertEquals("FFF", check("#Mech", "", ann, bob, cid));
		assertEquals("FTF", check("process", "", ann, bob, cid));
		assertEquals("FTF", check("-edit", "maker", ann, bob, cid));
		assertEquals("FFF", check("-edit", "supplier", ann, bob, cid));
		// With tasks on the revision, inprocess holds for all three users.
		assertEquals("TTT", check("inprocess", "", ann, bob, cid));
		tasks(task("EPMDoTask", ann, "-formtype=PartMaster", "-edit=weight"));
		assertEquals("TFT", check("process", "", ann, bob, cid));
		assertEquals("TTT", check("-edit", "weight", ann, bob, cid));
		assertEquals("FFF", check("-edit", "maker", ann, bob, cid));
		// With an EPMReviewTask, only ann passes process and -edit.
		tasks(task("EPMReviewTask", ann, "-formtype=PartMaster", "-edit=weight"));
		assertEquals("TFF", check("process", "", ann, bob, cid));
		assertEquals("TFF", check("-edit", "weight", ann, bob, cid));
		TCComponentTask t = task("EPMDoTask", cid, "-formtype=PartMaster");
		// The signoff list also holds a signoff without a member and the form itself, which must
		// be passed over without error.
		t.set("valid_signoffs", new TCComponent[] { new TCComponentSignoff(s, null), form, t.getReferenceListProperty("valid_signoffs")[0] });
		tasks(t, task("EPMDoTask", bob, "-formtype=PartMaster"));
		assertEquals("TTT", check("process", "", ann, bob, cid));
		// With no tasks at all, both process tokens fail.
		tasks();
		assertEquals("FF", check("inprocess", "", ann, bob));
		assertEquals("FF", check("process", "", ann, bob));
		// This preference names a revision property that holds tasks; with my_tasks set, inprocess
		// holds again even though process_stage_list is empty.
		s.getPreferenceService().setStringValues(KFormController.PREF_PROP_TASK_LIST, "my_tasks");
		rev.set("my_tasks", new TCComponent[] { task("EPMDoTask", ann, "-formtype=PartMaster", "-department=Sales") });
		assertEquals("TT", check("inprocess", "", ann, bob));
		assertEquals("FT", check("process", "", ann, bob));
	}

	@Test
	void operators() throws Exception {
		assertEquals("F", check("true and false", "", ann));
		assertEquals("T", check("false or TRUE", "", ann));
		// and binds tighter than or, so this reads as true or (true and false).
		assertEquals("T", check("true or true and false", "", ann));
		assertEquals("F", check("(true or true) and false", "", ann));
		// | and & are accepted in place of or and and, with no spaces needed.
		assertEquals("T", check("false|(false|true)&true", "", ann));
		assertEquals("TF", check("owner and (#Sales or #Design)", "", ann, cid));
	}

	@Test
	void errors() throws Exception {
		s.setUser(ann);
		KUtil.session = s;
		// Null, blank, unbalanced and dangling-operator conditions all give back the default
		// argument.
		for (String c : new String[] { null, "", "  ", "(true", "true)", "true &", "| true", "()", "true (true)", "true & & true" }) {
			assertTrue(new KFormController(form).readBoolConfig(c, "", true), c);
			assertFalse(new KFormController(form).readBoolConfig(c, "", false), c);
		}
	}
}
