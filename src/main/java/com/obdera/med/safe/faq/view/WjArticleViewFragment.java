/*
 * Shows one forum topic as a scrolling page. The header holds either the article title and body
 * (view type 1) or the reply and view counts (any other type), and a pull-to-refresh reply list
 * follows it. onViewCreated builds the header and adapter in initListView, then loadData asks
 * TopicLoader for the topic body and PostListRequest for the first page of replies.
 * showTopicContent turns the body HTML into a column of text views and images. handleReplyMessage
 * replaces or merges reply pages into the shared replies list that the ReplyAdapter shows.
 * addReply puts a local placeholder at the top of that list until a replacing refresh clears it.
 */
package com.obdera.med.safe.faq.view;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.obdera.med.safe.R;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.NetworkUtils;
import app.util.UrlUtils;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.faq.adapter.ReplyAdapter;
import com.obdera.med.safe.faq.entity.AddUploadImage;
import com.obdera.med.safe.faq.entity.ImgUrl;
import com.obdera.med.safe.faq.entity.ReplyItem;
import com.obdera.med.safe.faq.ui.OpenLinkActivity;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.db.TopicStore;
import com.obdera.med.safe.forum.request.PostListRequest;
import com.obdera.med.safe.forum.request.TopicLoader;
import com.obdera.med.safe.health.entity.PostInfo;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.h.favorite.TopicFavoriteDao;
import com.obdera.med.safe.ui.nav.MessageCallback;
import com.obdera.med.safe.date.ImageLoaderUtils;
import com.obdera.med.safe.view.ToastHelper;
import com.obdera.med.safe.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lint suppression permits the argument constructor below. A page that the system recreates
 * through the empty constructor further down gets its topic and view type back from its arguments
 * in onAttach, and the screen's follow bar and reply callback in onViewCreated.
 */
@SuppressLint("ValidFragment")
public class WjArticleViewFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private ReplyAdapter replyAdapter;

	private TextView titleView;// 帖子标题
	private PostListRequest replyRequest;// 请求回复数据帖子
	private TopicLoader topicRequest;// 请求帖子

	XListView listView;// 帖子回复列表listView
	private TextView replyCountView;// 帖子回复数量
	TextView viewCountView;// 帖子查看数量
	TextView headerTextView;
	TopicStore cacheHelper;
	TopicItem topic;
	PostInfo topicDetail;
	TopicFavoriteDao cacheManager;
	/**
	 * The one list that the adapter, the page handler and addReply all change; the adapter is
	 * built on this same instance.
	 */
	ArrayList<ReplyItem> replies = new ArrayList<ReplyItem>();

	/**
	 * Total reply count from the latest reply page, raised by one for each local reply so that the
	 * next placeholder gets the next floor number.
	 */
	private int replyFloor;// 回复楼层

	int viewType = 0;// 文章1 评论2

	private LinearLayout replyLayout;// 查看全部箭头
	private LinearLayout contentContainer;
	private View headerView;

	private View rootView;

	/**
	 * The latest locally added reply, marked with type 100 until server data replaces the list.
	 */
	private ReplyItem pendingReply;// 已经提交但未处理好的回复
	Context context;
	DisplayMetrics displayMetrics;

	Handler handler = new ArticleHandler(this);

	private DisplayImageOptions imageOptions;
	private ImageLoadingListener imageDisplayOptions;
	String configKey;

	private MessageCallback topicCallback = new ArticleDetailCallback(this);

	private MessageCallback replyCallback = new ArticleListCallback(this);
	WjArticleActivity.ReplyCallback activityCallback;

	AnswerFollowView fragmentCallback;

	/**
	 * Builds every helper from the given context. It also copies topic and viewType into the
	 * arguments, so that a page recreated through the empty constructor shows the same topic in
	 * the same mode.
	 */
	public WjArticleViewFragment(Context context, TopicItem topic, int viewType,
			AnswerFollowView callback,
			WjArticleActivity.ReplyCallback activityCallback) {
		fragmentCallback = callback;
		this.context = context;
		this.topic = topic;
		cacheHelper = new TopicStore(context);
		this.viewType = viewType;
		this.activityCallback = activityCallback;
		imageOptions = ImageLoaderUtils
				.createDisplayOptions(R.drawable.faq_image_loading);
		displayMetrics = this.context.getResources().getDisplayMetrics();
		imageDisplayOptions = new ImageLoaderUtils.ImageFadeListener();
		cacheManager = new TopicFavoriteDao(context);
		configKey = AppPreferences.getInstance().getSeverUid();
		Bundle args = new Bundle();
		args.putParcelable("topic", topic);
		args.putInt("viewType", viewType);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A null context means the empty constructor ran. Everything the argument constructor sets
		// up is rebuilt here from the activity and the saved arguments, except the two callbacks,
		// which wait for onViewCreated.
		if (context == null) {
			context = activity;
			topic = getArguments().getParcelable("topic");
			viewType = getArguments().getInt("viewType");
			cacheHelper = new TopicStore(activity);
			imageOptions = ImageLoaderUtils
					.createDisplayOptions(R.drawable.faq_image_loading);
			displayMetrics = activity.getResources().getDisplayMetrics();
			imageDisplayOptions = new ImageLoaderUtils.ImageFadeListener();
			cacheManager = new TopicFavoriteDao(activity);
			configKey = AppPreferences.getInstance().getSeverUid();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wj_article_view_fragment, container,
				false);
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (replies != null && replies.size() != 0) {
			// The first two list positions are not replies, so position p maps to replies[p - 2].
			// For example, with 5 replies, positions 2 to 6 are valid, and position 2 is the first
			// reply.
			if (position >= 2 && position <= replies.size() + 1) {
				ReplyItem item = replies.get(position - 2);

				// Type 100 marks a reply that addReply added and the server has not yet returned,
				// so it cannot be replied to.
				if (item.getType() == 100) {// 正在回帖
					ToastHelper toast = new ToastHelper();
					toast.showToast((Activity) context,
							R.drawable.user_toast_network, "处理回帖中，下拉刷新可查看状态...");
					return;
				}
				MobclickAgent.onEvent(context, "408");
				this.activityCallback.onReply(item);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The screen makes its follow bar in its onCreate, which a recreated page's onAttach precedes.
		if (activityCallback == null) {
			fragmentCallback = ((WjArticleActivity) context).getFollowView();
			activityCallback = ((WjArticleActivity) context).getReplyCallback();
		}
		// rootView must be set before initListView looks up the list in it, and the headers must
		// exist before loadData, because the responses write into them.
		this.rootView = view;
		initListView();
		loadData();
		super.onViewCreated(view, savedInstanceState);
	}

	private void bindLoadMore() {
		replyLayout.setOnClickListener(new ReplyClickListener(this));

	}

	/*
	 * 刷新帖子回复列表
	 */
	private void refreshAdapter() {
		// The adapter is normally already built by initListView, so the usual path hands it the
		// current list and summary and redraws.
		if (replyAdapter == null) {
			replyAdapter = new ReplyAdapter(context,
					R.layout.reply_item, replies, topic.getSummary());
			listView.setAdapter(replyAdapter);
		} else {
			replyAdapter.updateData(replies, topic.getSummary());
			replyAdapter.notifyDataSetChanged();
		}
	}

	// 加载帖子内容
	private void loadTopicDetail() {
		// With no network, the body is simply not loaded; no message is shown.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		if (this.topicRequest == null) {
			this.topicRequest = new TopicLoader(topic.getTopicId(),
					topicCallback);
		} else {
			topicRequest.setTopicId(topic.getTopicId());
		}
		// The body is requested only while topicDetail is still null, so later calls only refresh
		// the loader's topic id.
		if (topicDetail == null) {
			topicRequest.requestTopic();
		}
	}

	private void initCommentHeader() {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.wj_article_comment_header, null);
		replyCountView = (TextView) headerView
				.findViewById(R.id.article_reply_count);
		headerTextView = (TextView) headerView.findViewById(R.id.article_author);
		viewCountView = (TextView) headerView.findViewById(R.id.article_view_count);
		replyLayout = (LinearLayout) headerView.findViewById(R.id.article_reply_bar);
		contentContainer = (LinearLayout) headerView
				.findViewById(R.id.article_content);
		bindHeaderData();
		bindLoadMore();
	}

	private void initArticleHeader() {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.wj_article_header, null);
		titleView = (TextView) headerView.findViewById(R.id.title);
		titleView.setText(Html.fromHtml(topic.getTitle()).toString());
		contentContainer = (LinearLayout) headerView
				.findViewById(R.id.article_content);
		// contentContainer must be assigned before this call, because addTextView appends to it.
		// The title goes in as body text and a loading image follows; both are removed when
		// showTopicContent clears the container.
		addTextView(Html.fromHtml(topic.getTitle()).toString());
		ImageView tempImage = new ImageView(context);
		tempImage.setImageResource(R.drawable.faq_image_loading);
		contentContainer.addView(tempImage);
		replyLayout = (LinearLayout) headerView.findViewById(R.id.article_reply_bar);
		// The reply bar is hidden in article mode, yet bindLoadMore still gives it a click
		// listener.
		replyLayout.setVisibility(View.GONE);
		bindLoadMore();
	}

	private void initListView() {
		listView = (XListView) rootView
				.findViewById(R.id.article_reply_list);
		if (viewType == 1) {// 文章
			initArticleHeader();
		} else {
			initCommentHeader();
		}
		listView.setBackgroundColor(Color.WHITE);
		listView.addHeaderView(headerView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(this);
		listView.startRefresh();
		listView.setFootHintViewVisi(View.GONE);
		// A new adapter is created on every call, so refreshAdapter later updates this instance.
		replyAdapter = new ReplyAdapter(context, R.layout.reply_item,
				replies, topic.getSummary());

		listView.setAdapter(replyAdapter);
		listView.setSelector(R.color.news_list_selector);

		listView.setXListViewListener(new ArticleListListener(this));

		// Above 10 replies, the footer invites pulling up for more, which matches the 10-item
		// threshold that handleReplyMessage uses.
		if (topic.getCount() > 10) {
			listView.setFootHintViewVisi(View.VISIBLE);
			listView.setFootText("亲，上拉可以加载更 多");

		}
	}

	private void bindHeaderData() {
		replyCountView.setText(String.valueOf(topic.getCount()));
		viewCountView.setText(topic.getTotal() + "");
		// The comment header shows the title as its first body text until showTopicContent
		// replaces it.
		addTextView(topic.getTitle());

	}

	public void loadData() {
		loadTopicDetail();
		// Start offset 0 with type 111, the type that handleReplyMessage treats as replacing the
		// whole list.
		requestReplies(0, 111);
	}

	public void showTopicContent(PostInfo topic) {
		// Clears the placeholder title and loading image before laying out the real body.
		contentContainer.removeAllViews();
		List<ImgUrl> images = topic.getImages();
		String wholeText = topic.getTitle();
		String htempStr = "<img.+?>";
		Pattern p_script;
		Matcher m_script;
		p_script = Pattern.compile(htempStr, Pattern.DOTALL);
		m_script = p_script.matcher(wholeText);
		// Each img tag, matched lazily and across line breaks, becomes a marker, so that the split
		// on "img" ends every segment before an image with "==++**".
		wholeText = m_script.replaceAll("==++**img");
		WindowManager wm = ((Activity) context).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		float mImageWidth = width;
		// For example, "A<img src=x>B" becomes "A==++**imgB", which splits into "A==++**" and "B".
		// The first splits again on "==" into "A" and "++**", giving the text "A", then image 0,
		// then the text "B".
		String[] textArray = wholeText.split("img");
		if (textArray != null && textArray.length > 0) {
			int count = 0;
			for (int i = 0; i < textArray.length; i++) {
				if (textArray[i].contains("==++**")) {
					String[] tempArray = textArray[i].split("==");
					for (int j = 0; j < tempArray.length; j++) {
						if (tempArray[j].contains("++**")
								&& images.size() > 0) {
							// Images are taken from the list in order. Once a marker finds no
							// image left, the method returns, and the text that follows is not
							// shown.
							if (count >= images.size())
								return;
							ImgUrl imgTemp = images.get(count);
							ImageView image = new ImageView(context);
							contentContainer.addView(image);
							String imgUrl = imgTemp.getUrl();
							int width_scale = imgTemp.getKind();
							int height_scale = imgTemp.getSource();
							// With no remote URL, the local path is used, and the stored width and
							// height replace kind and source as the size ratio.
							if (!UrlUtils.isNotEmpty(imgUrl)) {
								width_scale = imgTemp.getWidth();
								height_scale = imgTemp.getHeight();
								imgUrl = imgTemp.getLocalPath();
							}
							// Two fixed placeholder addresses are handled apart: the no-image one
							// with width 1 shows a built-in drawable, and the audit one loads
							// without the sizing below.
							if ("http://bbs.forum.example/images/no_image.gif"
									.equals(imgUrl)
									&& imgTemp.getWidth() == 1) {
								image.setImageResource(R.drawable.no_image);
							} else if ("http://bbs.forum.example/site-contents/mobile/thumb/bbs.forum.example/bufferpicture_audit.png"
									.equals(imgUrl)) {
								ImageLoader.getInstance().displayImage(imgUrl, image,
										imageOptions, imageDisplayOptions);
							} else {
								// The height keeps the aspect ratio at full screen width. For
								// example, with a 1080 px screen and a 540 x 300 ratio, the height
								// is 300 * (1080 / 540) = 600 px.
								LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										(int) (height_scale * (mImageWidth / width_scale)));
								image.setLayoutParams(para);
								image.setAdjustViewBounds(true);
								image.setScaleType(ImageView.ScaleType.FIT_XY);
								ImageLoader.getInstance().displayImage(
										imgUrl, image, imageOptions,
										imageDisplayOptions);
							}
							// Each image gets a click listener that carries its own ImgUrl entry.
							image.setOnClickListener(new ImageClickListener(
									this, imgTemp));
							count++;
						} else {
							addTextView(tempArray[j]);
						}
					}
				} else {
					addTextView(textArray[i]);
				}
			}
		}
	}

	/**
	 * Used when the system recreates the page; onAttach and onViewCreated then fill in the state
	 * from the arguments and the activity.
	 */
	public WjArticleViewFragment() {
	}

	/**
	 * 添加文本
	 * 
	 * @param text
	 *            Html读取的文本
	 */
	private void addTextView(String text) {
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lp);
		textView.setTextSize(14);
		textView.setTextColor(Color.BLACK);
		textView.setText(Html.fromHtml(text));

		// The movement method is what lets taps reach the clickable spans that are set below.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		CharSequence tx = textView.getText();
		if (tx instanceof Spannable) {
			int end = textView.length();
			Spannable sp = (Spannable) textView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(tx);
			// clearSpans drops every span from the parsed HTML, styling included, so only the
			// links added back below keep any span.
			style.clearSpans();
			for (URLSpan url : urls) {
				// Each original link range gets a LinkSpan with the same URL, so a tap opens
				// OpenLinkActivity instead of the default link handler.
				LinkSpan myURLSpan = new LinkSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			textView.setText(style);
		}
		// Adds 10 px and multiplies the line height by 1.5.
		textView.setLineSpacing(10, (float) 1.50);
		contentContainer.addView(textView);
	}

	public class LinkSpan extends ClickableSpan {
		private String mUrl;

		public LinkSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			// Uses the fragment's context field, so it needs the page to still hold one when the
			// link is tapped.
			Intent intent = new Intent(context, OpenLinkActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", mUrl);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	// 收到发请求消息后调用
	void handleReplyMessage(Message msg) {
		ResponseData response = (ResponseData) msg.obj;
		@SuppressWarnings("unchecked")
		ArrayList<ReplyItem> items = (ArrayList<ReplyItem>) response.getData();
		// A page with null data only updates the footer text; the list and counts stay as they
		// are.
		if (items == null) {
			listView.setFootIcon(View.VISIBLE, R.drawable.refresh_finish);
			listView.setFootText("亲，已是最新数据");
			return;
		}
		// nums is taken as the total reply count, and it also sets the floor number that addReply
		// gives its next placeholder.
		replyFloor = response.getNums();
		if (viewType != 1) {
			replyCountView.setText(String.valueOf(response.getNums()));
		}
		// A page of 10 or more items suggests that more may follow; fewer marks the list as up to
		// date.
		if (items.size() >= 10) {
			listView.setFootIcon(View.GONE, R.drawable.refresh_finish);
			listView.setFootText("亲，上拉可以加载更多");
		} else {
			listView.setFootIcon(View.VISIBLE, R.drawable.refresh_finish);
			listView.setFootText("亲，已是最新数据");
		}

		int messageType = msg.arg1;
		// Type 111 replaces the list, which also removes any pending local reply.
		if (111 == messageType) {
			this.replies.clear();
			this.replies.addAll(items);
		} else if (222 == messageType) {
			List<ReplyItem> list = new ArrayList<ReplyItem>();
			boolean isExit = false;
			// Type 222 appends only the items whose floor is not already listed. For example, with
			// floors 1 to 10 held, an incoming 9 to 18 adds 11 to 18. A 222 page that arrives
			// while the list is empty adds nothing.
			if (replies.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					isExit = false;
					for (int j = 0; j < replies.size(); j++) {
						if (TextUtils.equals(items.get(i).getFloor(), replies.get(j).getFloor())) {
							isExit = true;
							break;
						}
					}
					if (!isExit) {
						list.add(items.get(i));
					}
				}
				replies.addAll(list);
			}
		}
		refreshAdapter();
	}

	// 请求帖子回复
	final void requestReplies(int start, int messageType) {
		// With no network, the list's loading state is stopped, so the pull indicator does not
		// spin on.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			listView.stopLoading();
			ToastHelper toast = new ToastHelper();
			toast.showToast((Activity) context, R.drawable.toast_info,
					"无网络，请检查您的网络");
			return;
		}
		// The first call builds the request; later calls reuse it with new arguments, so only one
		// reply request object exists per page.
		if (this.replyRequest == null) {
			this.replyRequest = new PostListRequest(topic.getTopicId(), start,
					messageType, context, this.replyCallback);
		} else {
			replyRequest.setArgs(topic.getTopicId(), start, messageType);
		}
		this.replyRequest.fetch();
	}

	// 添加回复
	public void addReply(ReplyItem reply) {
		String content = reply.getContent();
		List<List<String>> files = new ArrayList<List<String>>();
		List<AddUploadImage> imgsUrl = reply.getImages();

		String replyName = reply.getName();
		// The floor must be a decimal integer string; it is parsed before the blank check, so a
		// non-numeric floor throws NumberFormatException even when the content is blank.
		int replyToFloor = Integer.valueOf(reply.getFloor());
		if (UrlUtils.isBlank(content)) {
			return;
		}
		pendingReply = null;
		pendingReply = new ReplyItem();
		// Type 100 makes onItemClick refuse replies to this placeholder.
		pendingReply.setType(100);// 进行发帖请求
		// Images are copied to the placeholder only when the list holds more than one entry.
		if (imgsUrl.size() > 1)
			pendingReply.setImages(imgsUrl);
		pendingReply.setName(PageExtra.getPageDesc());
		// Floor 0 means a reply to the original poster; any other floor names that floor and its
		// author in the quoted header.
		if (replyToFloor == 0) {
			pendingReply.setContent("<p class='refloor'>回复#楼主"
					+ PageExtra.getPageDesc() + "的帖子</p>" + content);
		} else {
			pendingReply.setContent("<p class='refloor'>回复#" + replyToFloor + "楼"
					+ replyName + "的帖子</p>" + content);
		}
		// For example, with replyFloor at 25, the placeholder gets floor "26", replyFloor becomes
		// 26, and the comment header shows 26.
		pendingReply.setFloor((replyFloor + 1) + "");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		String sendTime = sdf.format(new Date(System.currentTimeMillis()));
		pendingReply.setTime(sendTime);
		// Inserted at index 0, so the new reply shows first, just under the headers.
		this.replies.add(0, pendingReply);
		if (replyAdapter != null)
			replyAdapter.notifyDataSetChanged();
		replyFloor += 1;
		if (viewType != 1) {
			replyCountView.setText(String.valueOf(replyFloor));
		}
	}

}
