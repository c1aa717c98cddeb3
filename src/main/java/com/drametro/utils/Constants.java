/*
 * Holds app-wide constants: server endpoint URLs formed by appending a script name to a base
 * address, the cache folder used by Commons, the text encoding and an environment tag. All of them
 * are static final Strings built from literals, so Java inlines them as compile-time constants
 * into the classes that read them. After one changes, those classes must be recompiled as well.
 */
package com.drametro.utils;

public class Constants {
    /**
     * Every endpoint but API_GET_CLASS_PHOTOALUBM_TEST appends its name to this base with no
     * separator, so the base must keep its trailing slash.
     */
    public static final String APP_SERVICE_IP = "http://www.school-app.example/home/api/android/";   //接口地址头
    /**
     * Only API_GET_CLASS_PHOTOALUBM_TEST is built on this base.
     */
    public static final String APP_SERVICE_TEST_IP = "http://test.school-app.example/home/api/android/";    //接口测试地址
	// 接口地址
	public final static String API_LOGIN = APP_SERVICE_IP + "login.php";
	public final static String API_LOGOUT = APP_SERVICE_IP + "logout.php";
	public final static String API_GET_CLASS = APP_SERVICE_IP + "cclass.php";
	public final static String API_GET_SCHOOL = APP_SERVICE_IP + "school.php";
	/**
	 * Uses the same script name as API_GET_CLASS_PHOTOALUBM_TEST, so the two differ only in which
	 * server they reach.
	 */
	public final static String API_GET_CLASS_PHOTOALUBM = APP_SERVICE_IP + "config.php ";
	public final static String API_GET_CLASS_PHOTOALUBM_TEST = APP_SERVICE_TEST_IP + "config.php ";
	public final static String API_GET_FOOD = APP_SERVICE_IP + "weekRecipe.php";
	public final static String API_GET_TEACH = APP_SERVICE_IP + "weekTeachPlan.php";   //教学通知
	public final static String API_SEND_PICTURE = APP_SERVICE_IP + "picture.php";
	public final static String API_ADD_PICTURE = APP_SERVICE_IP + "addPicture.php";

	public final static String API_COMMIT_PICTURE = APP_SERVICE_IP + "commitPicture.php";
	public final static String API_SEND_HOMEWORK = APP_SERVICE_IP + "sendMsgPractice.php"; // 布置作业
	public final static String API_SEND_MSG = APP_SERVICE_IP + "sendSms.php"; // 发送短信
	public final static String API_SEND_NOTICE = APP_SERVICE_IP + "announce.php"; // 发送公告
	public final static String API_SEND_FOOD = APP_SERVICE_IP + "recipe.php"; // 发送食谱
	public final static String API_SEND_TEACH = APP_SERVICE_IP + "teachPlan.php"; // 发教学通知
	public final static String API_SEND_GROWUP = APP_SERVICE_IP + "mature.php"; // 发星级评定
	public final static String API_SET_ATTENDANCE = APP_SERVICE_IP + "setStudentAttend.php"; // 班级考勤
	public final static String API_ATTENDANCE = APP_SERVICE_IP + "getAttendList.php"; // 查询考勤
	public final static String API_SENDSCIENTIFIC = APP_SERVICE_IP + "sendMsgScientificChild.php";//发送科学育儿微课堂
	public final static String API_SCIENTIFIC = APP_SERVICE_IP + "scientificChildList.php";//获得科学育儿微课堂
	public final static String API_SCIENTFICCHILDCA = APP_SERVICE_IP + "scientificChildCategory.php";//获取分类
    public final static String API_TEACHERREMIND = APP_SERVICE_IP + "teacherRemind.php";//发课前提醒信息
	/**
	 * From here to API_GETPARENTSREPLY the names have no ".php" suffix, so each is requested as a
	 * bare path under the base.
	 */
	public final static String API_SELPARENT = APP_SERVICE_IP + "selparent";  //查找学生和家长
	public final static String API_PARENTS = APP_SERVICE_IP + "parentsinteraction";//获取家园互动首页
    public final static String API_TOPIC =APP_SERVICE_IP + "topic";//创建话题
	public final static String API_CHILDKNOWLEDGEMESSAGE = APP_SERVICE_IP + "ChildKnowledgemessage";//孩子智慧详情
	public final static String API_CHILDKNOWLEDGE = APP_SERVICE_IP + "ChildKnowledge";//孩子智慧
	public final static String API_SENDCHILDKNOWLEDGE = APP_SERVICE_IP + "SendchildKnowledge"; // 发送孩子智慧
	public final static String API_SENDPARENTSREPLY =APP_SERVICE_IP + "sendparentsreply";//老师发送话题回复
	public final static String API_GETPARENTSREPLY = APP_SERVICE_IP + "getparentsreply"; // 获取孩子智慧详情（回复）
	public final static String API_GET_COUNT = APP_SERVICE_IP + "getAttendCountList.php";  // 获取某天考勤记录
	public final static String API_GET_COUNT_DETAIL = APP_SERVICE_IP + "getAttendCountDetail.php";  // 获取某天考勤记录
	public final static String API_GET_COMMON_WORDS = APP_SERVICE_IP + "commonLanguage.php";  // 获取常用语列表
	public final static String API_GET_CALSS_MEMBERS = APP_SERVICE_IP + "members.php";  // 获取班级所以老师列表
	
	// 缓存文件地址
	public final static String MSMK_CACHE_PATH = "/sdcard/Drametro/Cache/";
	
	// 编码方式
	public final static String ENCODE = "utf-8";
	
	//系统环境
	public final static String ENV = "dev";// dev test ol
}
