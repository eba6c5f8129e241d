/*
 * Evaluates boolean config expressions about a Teamcenter form for the current user.
 * readBoolConfig rewrites the words and/or into operators and passes the expression to
 * BoolCalculator, and getBoolStr turns each condition token into "true" or "false". Tokens may
 * test ownership, a department, workflow membership, or handler arguments on workflow tasks.
 * Workflow data is read once per instance by initProcessData, which collects the arguments of the
 * HANDLER action handler on the item's tasks into handlerArgs; processAttrHasPropName and
 * receiveProcess then match the current user's department, cached by getCurrentDepartment, against
 * them.
 */
package k.util;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentActionHandler;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCHandlerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KFormController extends BoolCalculator {
    private TCComponentForm form;
    private static final String HANDLER = "CONNOR-check-form-attribute";
    public static final String PREF_PROP_TASK_LIST	= "Connor_FormController_WorkflowTaskPropName";
    /**
     * Cached department; null means not yet read, and a failed lookup leaves it null so the next
     * call tries again.
     */
    private String department = null;
    /**
     * Set after the try, so initProcessData runs once even if it failed.
     */
    private boolean initProcessFinished = false;
    /**
     * One argument map per task handler whose -formtype matched this form's type.
     */
    private List<Map<String,String>> handlerArgs = new ArrayList<Map<String,String>>();
    /**
     * True whenever the task list is non-empty, even if no task carries the handler.
     */
    private boolean inProcess	= false;

    public KFormController(TCComponentForm form){
        this.form = form;
    }

    /**
     * Taken from the full_name of the session user's default group.
     */
    private String getCurrentDepartment() {
        if (department == null) {
            try {
                String groupName = KUtil.session.getUser()
                        .getReferenceProperty("default_group").getStringProperty("full_name");
                department = getDepartmentName(groupName);
            } catch (TCException e) {
                e.printStackTrace();
            }

            System.out.println("Current User Department: " + department);
        }

        return department;
    }

    /**
     * Keeps the part before the first dot, e.g. "A.B.C" gives "A"; an empty name or one of only
     * dots gives "".
     */
    private String getDepartmentName(String group) {
        if (KUtil.isEmpty(group)) {
            return "";
        }

        String[] split = group.split("\\.");
        System.out.println("Read Department Name: " + group + "|" + split.length);
        if (split.length >= 1) {
            return split[0];
        }

        return "";
    }

    @Override
    protected String getBoolStr(String cond, String propName){
        if (KUtil.isEmpty(cond)) {
            return cond;
        }

        boolean res = true;
        if ("owner".equalsIgnoreCase(cond)) {
            if (!isOwner()) {
                res = false;
            }
        } else if ("process".equalsIgnoreCase(cond)) {
            if (!receiveProcess()) {
                res = false;
            }
        } else if ("inprocess".equalsIgnoreCase(cond)) {	//工作流中
            initProcessData();
            return Boolean.toString(inProcess);
        } else if (cond.startsWith("-")) {
            if (!processAttrHasPropName(cond, propName)) {
                res = false;
            }
        } else if (cond.startsWith("#")) {
            // "#X" holds when the current department contains X; if the department could not be
            // read the test still holds.
            String reqPart = cond.substring(1);
            String part = getCurrentDepartment();
            if (part != null) {
                if (!part.contains(reqPart)) {
                    res = false;
                }
            }
        } else {
            // Any other token is a literal, and anything but "true" in any case counts as false.
            res = Boolean.parseBoolean(cond);
        }
        return Boolean.toString(res);
    }

    public boolean readBoolConfig(String edit, String propName, boolean defValue) throws Exception {
        if (KUtil.isEmpty(edit)) {
            return defValue;
        }

        System.out.println("Read Bool Config: " + edit);
        // e.g. "owner and #X" becomes "owner&#X"; only words with spaces on both sides are
        // replaced.
        edit = edit.replace(" and ", "&").replace(" or ", "|");
        Boolean res = this.getResult(edit, propName);
        System.out.println("Result: " + res);
        // A null result falls back to defValue.
        return res == null ? defValue : res;
    }

    protected void initProcessData(){
        if (initProcessFinished) {
            return;
        }

        try {
            System.out.println(">> Init Process Info...");
            TCComponentTask task;
            // Tasks are read from the related item revision if there is one, otherwise from the
            // form itself.
            TCComponentItemRevision rev	= (TCComponentItemRevision) form.getRelatedComponent("item_revision");

            String taskPropName = KUtil.getPrefVal(KUtil.session, PREF_PROP_TASK_LIST);
            // The preference names the task-list property, with process_stage_list as default.
            if (KUtil.isEmpty(taskPropName)) {
                taskPropName = "process_stage_list";
            }

            TCComponent[] procList;
            if (rev == null){
                procList = form.getReferenceListProperty(taskPropName);
            }else{
                procList= rev.getReferenceListProperty(taskPropName);
            }

            TCComponentUser currUser    = KUtil.session.getUser();
            if (procList != null) {
                int len	= procList.length;
                inProcess = len > 0;
                for (int i = 0; i < len; i++) {
                    if (!(procList[i] instanceof TCComponentTask)){
                        System.out.println("Not Task: " + procList[i]);
                        continue;
                    }

                    task	= (TCComponentTask) procList[i];

                    String taskType = task.getTaskType();
                    System.out.println("Find Task: "+task+" |"+taskType);
                    TCComponent handlerComp = task.getHandler(TCHandlerType.ACTION, 2, HANDLER);
                    if (handlerComp != null){
                        // On a review task the handler counts only if the current user is the user
                        // of one of the task's valid signoffs.
                        if ("EPMReviewTask".equals(taskType)){  //会签任务，需要检查当前用户是否是会签人
                            TCComponent[] signoffs  = task.getReferenceListProperty("valid_signoffs");
                            System.out.println("Check Current User is Signoffs -> " + Arrays.toString(signoffs));
                            int signoffCnt  = signoffs == null ? 0 : signoffs.length;
                            boolean isSigner = false;
                            for(int s = 0; s < signoffCnt; s++){
                                if (!(signoffs[s] instanceof TCComponentSignoff)){
                                    continue;
                                }

                                TCComponentSignoff ss   = (TCComponentSignoff)signoffs[s];
                                TCComponentGroupMember gm   = ss.getGroupMember();
                                if (gm == null){
                                    continue;
                                }

                                if (currUser.equals(gm.getUser())){
                                    isSigner    = true;
                                    break;
                                }
                            }

                            if (!isSigner){
                                System.out.println("Current User isn't Signoff");
                                continue;
                            }

                            System.out.println("Current User is Signoff");
                        }

                        System.out.println("Find Handler: " + HANDLER);
                        TCComponentActionHandler handler    = (TCComponentActionHandler) handlerComp;
                        String[] args	= handler.getArguments();

                        if (args != null){
                            System.out.println(">> Checking Handler Params: " + task);
                            Map<String,String> argMap	= new HashMap<String,String>();
                            String argName;
                            String argValue;
                            int ind;
                            boolean isType	= false;
                            for (int j = 0; j < args.length; j++) {
                                System.out.println("handler param: " + args[j]);

                                // Arguments have the form name=value; one with no '=' or an empty
                                // name is skipped.
                                ind = args[j].indexOf("=");
                                if (ind > 0) {
                                    argName = args[j].substring(0, ind);
                                    argValue = args[j].substring(ind + 1);

                                    if ("-formtype".equalsIgnoreCase(argName)) {
                                        // The map is stored as soon as the form type is found in
                                        // the ';'-separated list, by reference, so arguments after
                                        // -formtype still land in it; a task without a matching
                                        // type adds no map.
                                        if (KUtil.inArray(form.getType(), argValue, ";")) {
                                            System.out.println("Find Current form type");
                                            handlerArgs.add(argMap); //这个参数是指向类型的，handler只对特定属性生效
                                            isType  = true;
                                        }
                                    } else {
                                        System.out.println("#Add Param: " + argName + " = " + argValue);
                                        argMap.put(argName, argValue);
                                    }
                                }
                            }

                            // Without an explicit -department, the departments of all signoff
                            // group members are stored as a ';'-separated list, e.g. "A;B;".
                            if (isType && !argMap.containsKey("-department")){   //如果没有明确指向的用户组，需要自动判断
                                TCComponent[] signoffs  = task.getReferenceListProperty("valid_signoffs");
                                if (signoffs == null || signoffs.length == 0){
                                    System.out.println("No Valid Signoffs");
                                    // Skips to the next task; the map is already stored, just
                                    // without -department_auto.
                                    continue;
                                }

                                System.out.println(">> Checking Signoffs: " + task);
                                int signoffCnt  = signoffs.length;
                                String groupName;
                                String partName;
                                TCComponentSignoff signoff;
                                StringBuilder sb    = new StringBuilder();
                                for(int s = 0; s < signoffCnt; s++){
                                    if (!(signoffs[s] instanceof TCComponentSignoff)){
                                        continue;
                                    }

                                    signoff = (TCComponentSignoff) signoffs[s];
                                    if (signoff.getGroupMember() == null){
                                        continue;
                                    }

                                    groupName  = signoff.getGroupMember().getGroup().getStringProperty("full_name");
                                    partName    = getDepartmentName(groupName);
                                    sb.append(partName).append(";");
                                    System.out.println("Signoff Department: " + partName);
                                }

                                System.out.println("#Add Param: -departmnent_auto = " + sb);
                                argMap.put("-department_auto", sb.toString());
                            }
                        }
                    }
                }
            } else {
                System.out.println("process_stage_list is empty: " + form);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initProcessFinished	= true;
    }

    /**
     * attr is the whole token, e.g. "-x"; a map matches when it has that key, its -department
     * list, if any, holds the current department, and the key's ';'-separated value holds
     * propName.
     */
    private boolean processAttrHasPropName(String attr, String propName) {
        initProcessData();

        String part  = getCurrentDepartment();

        int size    = handlerArgs.size();
        for(int i = 0; i < size; i++){
            Map<String,String> argMap   = handlerArgs.get(i);
            if (argMap.containsKey(attr)){
                if (argMap.containsKey("-department")){
                    String department    = argMap.get("-department");
                    if (!KUtil.inArray(part, department, ";")){
                        continue;
                    }
                }

                String attrs    = argMap.get(attr);
                if (KUtil.inArray(propName, attrs, ";")){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when any handler map lists the current department; an explicit -department is checked
     * instead of -department_auto, never both.
     */
    private boolean receiveProcess() {
        initProcessData();

        int size    = handlerArgs.size();
        String part  = getCurrentDepartment();
        for(int i = 0; i < size; i++){
            Map<String,String> argMap   = handlerArgs.get(i);

            if (argMap.containsKey("-department")){    //明确指定部门
                String department    = argMap.get("-department");
                if (KUtil.inArray(part, department, ";")){
                    return true;
                }
            } else if (argMap.containsKey("-department_auto")){ //根据会签人判断
                String department    = argMap.get("-department_auto");
                if (KUtil.inArray(part, department, ";")){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A failed owner lookup counts as not owner.
     */
    private boolean isOwner(){
        TCComponent owner   = null;
        try {
            owner   = form.getReferenceProperty("owning_user");
        }catch (TCException e){
            e.printStackTrace();
        }

        if (owner != null && owner.equals(KUtil.session.getUser())){
            return true;
        }

        return false;
    }
}
