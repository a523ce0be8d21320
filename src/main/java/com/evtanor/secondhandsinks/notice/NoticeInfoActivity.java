/*
 * Shows one message, passed as JSON text in the "str" extra, with "notice" saying whether it was
 * received ("RECE", titled with the sender's name) or sent ("SEND", titled with the recipient's
 * name, reply panel hidden). If the message's "IsRead" is "0", changReadStu requests the message
 * by id from the server. The reply button sends non-empty text through replayMsg, which hides the
 * reply panel once the server confirms success. If any expected field is missing, the rest of the
 * setup is silently skipped.
 */
package com.evtanor.secondhandsinks.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.application.SHSApplication;
import com.evtanor.secondhandsinks.basic.BasicActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfoActivity extends BasicActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_info);

		Bundle bundle = getIntent().getExtras();
		String str = bundle.getString("str");
		final String notice = bundle.getString("notice");
		try {
			// Each getString throws if its field is absent, and the empty catch below then skips
			// the title, content, reply button and read-state update.
			JSONObject object = new JSONObject(str);
			String senderName = object.getString("SenderName");
			final String sender = object.getString("Sender");
			final String id = object.getString("Id");
			String senderphic = object.getString("SenderHeadPic");
			String RecipientName = object.getString("RecipientName");
			final String Recipient = object.getString("Recipient");
			String RecipientHeadPic = object.getString("RecipientHeadPic");
			String content = object.getString("MsgContent");
			String IsRead = object.getString("IsRead");
			String time = object.getString("CreateTime");

			TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
			if ("RECE".equals(notice)) {
				topbar_title.setText(senderName);
			} else if ("SEND".equals(notice)) {
				topbar_title.setText(RecipientName);
				// 查看自己发送的消息时关闭回复操作
				LinearLayout discussshow = (LinearLayout) findViewById(R.id.discussshow);
				discussshow.setVisibility(View.GONE);
			}

			TextView content2 = (TextView) findViewById(R.id.content);
			content2.setText(content);
			Button putdown = (Button) findViewById(R.id.putdown);
			putdown.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					EditText editText = (EditText) findViewById(R.id.discussCon);
					// Only an exactly empty field is ignored, so text made only of spaces is still
					// sent.
					if (!"".equals(VdsAgent.trackEditTextSilent(editText).toString())) {
						// The roles are swapped on purpose: the reply goes from the original
						// recipient back to the original sender.
						replayMsg(Recipient, sender, VdsAgent.trackEditTextSilent(editText).toString());
					}
				}
			});
			// 更新阅读状态
			if ("0".equals(IsRead)) {
				changReadStu(id);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * 改变消息阅读状态
	 */
	private void changReadStu(String id) {
		String uid = SHSApplication.getInstance().getUserId_2();
		// The stored id must parse as an integer, and no request is made when it is not positive.
		if (uid != null && Integer.parseInt(uid) > 0) {
			String url = "https://www.market-app.example"
					+ "/api/ChatRoom/GetMessageById?msgId=" + id;
			http.get(url, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						// The "success" value itself changes nothing on screen; only a reply that
						// lacks a boolean "success" or is not JSON shows a toast.
						new JSONObject(t).getBoolean("success");
					} catch (JSONException e) {
						VdsAgent.showToast(Toast.makeText(NoticeInfoActivity.this, "数据异常......", Toast.LENGTH_SHORT));
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					VdsAgent.showToast(Toast.makeText(NoticeInfoActivity.this, "网络异常......", Toast.LENGTH_SHORT));
				}
			});
		}
	}

	/**
	 * 回复消息
	 * 
	 * @param sender 发送方
	 * @param recipient 接收方
	 * @param msgContent 回复内容
	 */
	protected void replayMsg(String sender, String recipient, String msgContent) {
		String uid = SHSApplication.getInstance().getUserId_2();
		if (uid != null && Integer.parseInt(uid) > 0) {
			// 回复内容需编码后再拼入地址
			String encodedContent = msgContent;
			if (msgContent != null) {
				try {
					encodedContent = URLEncoder.encode(msgContent, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			String url = "https://www.market-app.example"
					+ "/api/ChatRoom/ReplayMsg?sender=" + sender + "&recipient="
					+ recipient + "&msgContent=" + encodedContent;
			http.post(url, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject object = new JSONObject(t);
						if (object.getBoolean("success")) {
							VdsAgent.showToast(Toast.makeText(NoticeInfoActivity.this, "回复成功", Toast.LENGTH_SHORT));
							// Hiding the panel after a confirmed reply stops the same message from
							// being answered twice from this screen.
							LinearLayout discussshow = (LinearLayout) findViewById(R.id.discussshow);
							discussshow.setVisibility(View.GONE);
						} else {
							VdsAgent.showToast(Toast.makeText(NoticeInfoActivity.this, object.getString("message"), Toast.LENGTH_SHORT));
						}
					} catch (JSONException e) {
						VdsAgent.showToast(Toast.makeText(NoticeInfoActivity.this, "数据异常......", Toast.LENGTH_SHORT));
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					VdsAgent.showToast(Toast.makeText(NoticeInfoActivity.this, "网络异常......", Toast.LENGTH_SHORT));
				}
			});
		}
	}
}
