/*
 * Gets the questions and options of one test paper and delivers them through MessageCallback.
 * fetchExamInfo sends a signed GET, and ExamSuccessListener or ExamErrorListener call
 * handleResponse with the json or with null. A json response is parsed, stored through HealthDao
 * and grouped; a null response reads the stored rows back instead. Questions become Chapters and
 * options become Lessons, and each question's id is held in its note.
 */
package com.obdera.med.safe.net.loader;

import com.android.volley.toolbox.JsonObjectRequest;
import android.content.Context;
import android.os.Message;

import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.UrlUtils;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.util.AppConfig;
import com.obdera.med.safe.dao.HealthDao;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.health.entity.Chapter;
import com.obdera.med.safe.health.entity.Lesson;
import com.obdera.med.safe.health.ui.MenustualDisaseExamActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads paper info data from the network, or from sqlite when there is no response.
 */
public class ExamLoader {

	private HealthDao localStore;
	private String userId;
	private String testId;
	private String paperId;
	
	/**
	 * When a response is parsed, context must be a MenustualDisaseExamActivity, because
	 * parseExamInfo casts it to read the uid.
	 */
	Context context;
	
	MessageCallback callback;
	
	public ExamLoader(Context context, String testId, String paperId,
			String userId, MessageCallback callback) {
		this.context = context;
		this.testId = testId;
		this.paperId = paperId;
		this.userId = userId;
		this.callback = callback;
		localStore = new HealthDao(context);
	}

	/**
	 * Delivers code 0 with the chapter list or 3 when parsing rejects the response; a
	 * JSONException is only printed, and then no message is sent from here.
	 */
	final void handleResponse(JSONObject response) {
		List<Chapter> chapters = null;
		try {
			if (response != null) {
				chapters = parseExamInfo(response);
			} else {
				chapters = loadLocal();
			}
			// Null can only come from parseExamInfo seeing a code other than 1.
			if (chapters != null) {
				Message msg = new Message();
				msg.obj = chapters;
				msg.what = 0;
				callback.deliver(msg);
			} else {
				Message msg = new Message();
				msg.what = 3;
				callback.deliver(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetch from network.
	 */
	public void fetchExamInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// The same time string is sent hashed with the test-info key as pkey and in plain form as
		// time.
		String time=DateUtils.formatDateTime(new Date());
		String pkey=Md5Util.md5(time+AppConfig.getTestInfoKey());
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("testid", testId);
		String urlPath = AppConfig.getServiceTimeBaseUrl()+"/newApi/other/ws/getQuesInfo.shtm";
		String url = UrlUtils.buildUrl(urlPath, params);
		// Method 0 is GET in Volley's Request.Method, and the null body means no json is posted.
		JsonObjectRequest request = new JsonObjectRequest(
				0, url, (JSONObject) null, new ExamSuccessListener(this),
				new ExamErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * Load paper info data from sqlite.
	 */
	private List<Chapter> loadLocal() {
		// Each stored question gets its options attached by matching the question id kept in the
		// chapter's note.
		List<Chapter> chapters = localStore.listQuestions(testId, paperId);
		for (Chapter chapter : chapters) {
			chapter.setLessons(localStore.listExams(testId, paperId,
					chapter.getNote()));
		}
		return chapters;
	}

	/**
	 * Parses the json, saves the questions and options locally and
	 * attaches the options to their questions.
	 */
	public List<Chapter> parseExamInfo(JSONObject jsonObj) throws JSONException {

		// analyze json data
		int result = Integer.parseInt(jsonObj.getString("code"));
		if (result != 1) {
			return null;
		}
		// options info
		JSONArray quesOptionInfo = jsonObj.getJSONArray("quesOptionInfo");

		// questions info
		JSONArray questionsInfo = jsonObj.getJSONArray("quesInfo");

		List<Chapter> chapters = new ArrayList<Chapter>();
		List<Lesson> lessons = new ArrayList<Lesson>();

		// Each option becomes a Lesson: option text in subtitle, sequence as lessonId, value as
		// title, answer as code, owning question id as url, and the test id as extra.
		for (int i = 0; i < quesOptionInfo.length(); i++) {
			Lesson lesson = new Lesson();
			JSONObject option = quesOptionInfo.getJSONObject(i);
			String subtitle = option.getString("quesoption");
			String lessonId = option.getString("sequence");
			String title = option.getString("quesvalue");
			String code = option.getString("answer");
			String url = option.getString("questionid");

			lesson.setSubtitle(subtitle);
			lesson.setLessonId(lessonId);
			lesson.setTitle(title);
			lesson.setCode(code);
			lesson.setUrl(url);
			lesson.setExtra(testId);

			lessons.add(lesson);
		}

		// Each question becomes a Chapter; note holds the questionid that the options are matched
		// on below.
		for (int i = 0; i < questionsInfo.length(); i++) {
			Chapter chapter = new Chapter();
			JSONObject question = questionsInfo.getJSONObject(i);
			String title = question.getString("createtime");
			String code = question.getString("content");
			String summary = question.getString("status");
			String cover = question.getString("optnum");
			String intro = question.getString("viewtypename");
			String footer = question.getString("testid");
			String tag = question.getString("questypeid");
			String note = question.getString("questionid");

			chapter.setTitle(title);
			chapter.setCode(code);
			chapter.setSummary(summary);
			chapter.setCover(cover);
			chapter.setIntro(intro);
			chapter.setFooter(footer);
			chapter.setTag(tag);
			chapter.setNote(note);

			chapters.add(chapter);
		}

		// Questions are saved under the activity's uid and testId, options below under paperId and
		// userId.
		if (chapters.size() > 0) {
			int len = chapters.size();
			for (int i = 0; i < len; i++) {
				localStore.saveQuestion(((MenustualDisaseExamActivity) (context)).getUid(),
						testId, chapters.get(i));
			}
		}

		if (lessons.size() > 0) {
			for (int i = 0; i < lessons.size(); i++) {
				localStore.saveExamInfo(paperId, userId, lessons.get(i));
				// The clicked flag is read after saving, so completion already stored for this
				// test, paper, question id and title carries over to the fresh Lesson.
				boolean isClicked = localStore.isExamClicked(testId, paperId,
						lessons.get(i).getUrl(), lessons.get(i).getTitle());
				lessons.get(i).setCompleted(isClicked);
			}
		}

		// This nested scan compares every question with every option, and an option whose question
		// id matches no question is left out. Example: 10 questions with 4 options each take 400
		// comparisons.
		for (int i = 0; i < chapters.size(); i++) {
			Chapter chapter = chapters.get(i);
			List<Lesson> lessonList = new ArrayList<Lesson>();
			for (int j = 0; j < lessons.size(); j++) {
				if (chapter.getNote().equals(lessons.get(j).getUrl())) {
					lessonList.add(lessons.get(j));
				}
			}
			chapters.get(i).setLessons(lessonList);
		}
		return chapters;
	}
}
