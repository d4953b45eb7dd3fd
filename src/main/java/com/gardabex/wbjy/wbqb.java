/*
 * Runs the native game library inside a Cocos2d-x activity and connects its purchase requests to a
 * payment SDK and to analytics. sendCheckFeeMessage posts an id to the PayHandler made in
 * onCreate: id 0 sends the carrier code to the game, id 1 runs an online check, and ids above 32
 * start a purchase. A purchase stores its id in buySmsid, and the SDK then reports through
 * mHandler with a JSON resultCode. onBillingSuccess reads buySmsid to choose the reward index, so
 * a second request made before the first result arrives changes which reward is reported.
 */
package com.gardabex.wbjy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.drararo.pay.SDKManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class wbqb extends Cocos2dxActivity{

	static {
		// Loads the native game library once, when the class is initialized, before any activity
		// code runs.
		System.loadLibrary("game");
	}
	
	/**
	 * Id of the latest purchase request, which success handling maps to a reward because only
	 * resultCode is read from the SDK reply.
	 */
	private int buySmsid;
	/**
	 * Set in onCreate, so calling sendCheckFeeMessage before that throws NullPointerException.
	 */
	public static Handler handler = null;

	private SDKManager sdkManager;
	
	public static class PayHandler extends Handler {

		WeakReference<wbqb> mActivity;

		PayHandler(wbqb activity) {
			mActivity = new WeakReference<wbqb>(activity);
		}

		public void handleMessage(Message msg) {
			wbqb theActivity = mActivity.get();
			// Codes 2 to 32 and negative codes are ignored.
			if (msg.what == 0) {
				theActivity.showGuiMobScreen();
			} 
			else if (msg.what == 1) {
				theActivity.ValidUser();
			}
			else if (msg.what > 32) {
				// For example, what 34 starts a purchase with price code 400.
				theActivity.sendSmsBuyMoney(msg.what);
			}

		}
	};
	
	// 计费结果回调，obj 为 JSON 字符串
	 private Handler mHandler =new Handler() {
		   
		   // All three request codes are handled the same way: 0 credits the purchase, -1 or -2
		   // reports failure, and any other code or malformed JSON leaves the game without a
		   // result.
		   public void handleMessage(Message message) {
				String json;
			   	switch(message.what) {
			   	case 111:
			   		json=(String)message.obj;
			   		System.out.println("json --> "+json);
			   		try {
						JSONObject jo =new JSONObject(json);
						int resultCode=jo.getInt("resultCode");
						if(resultCode==0){
							// The argument is never read; the reward comes from buySmsid.
							onBillingSuccess(1);
						}else if(resultCode==-1||resultCode==-2){
							onBillingFail();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			   		break;
			   	case 112:
			   		json=(String)message.obj;
			   		System.out.println("json --> "+json);
			   		try {
						JSONObject jo =new JSONObject(json);
						int resultCode=jo.getInt("resultCode");
						if(resultCode==0){
							onBillingSuccess(1);
						}else if(resultCode==-1||resultCode==-2){
							onBillingFail();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			   		break;
			   	case 113:
			   		json=(String)message.obj;
			   		System.out.println("json --> "+json);
			   		try {
						JSONObject jo =new JSONObject(json);
						int resultCode=jo.getInt("resultCode");
						if(resultCode==0){
							onBillingSuccess(1);
						}else if(resultCode==-1||resultCode==-2){
							onBillingFail();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			   		break;
			   	}
		   }
	 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before the game posts any request.
		handler = new PayHandler(this);
		
		sdkManager=SDKManager.getInstance(this);
		sdkManager.online();
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		MobclickAgent.onError(this);
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
		UmengUpdateAgent.update(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void ValidUser(){
		sdkManager.onlinecheck();
	}
	
	public int getSimCard(){
		int carrier=0; //未知
		TelephonyManager telManager = (TelephonyManager ) getSystemService(Context.TELEPHONY_SERVICE); 
		// Returns 0 when the IMSI is unavailable or matches no listed prefix.
		String imsi = telManager.getSubscriberId();
		if(imsi!=null){
			if(imsi.startsWith("46000")||imsi.startsWith("46002")){
				//中国移动
				carrier=6; //移动
			}else if(imsi.startsWith("46001")){
				carrier=2; //联通
			}else if(imsi.startsWith("46003")){
				carrier=5; //电信
			}	
		}
		return carrier;
	}
	
	public void showGuiMobScreen() {
		int carrier=getSimCard(); //卡类型
		Cocos2dxHelper.setSmsBuyResult(carrier);
	}
	
	public void uploadEventById(int eid) {
		if (eid >= 33) {
			sendSmsBuyMoney(eid);
		}
	}
	
	public void sendSmsBuyMoney(int sindex) {
		buySmsid = sindex;
		String itemName = null;
		// Ids 33, 35, 36 and 37 keep the default price code 200; an unmatched id also keeps it,
		// with a null item name.
		int pid = 200;
		if (sindex == 33) {
			itemName = "购买23纸币";			
		} else if (sindex == 34) {
			pid = 400;
			itemName = "购买52纸币";
		} else if (sindex == 35) {
			itemName = "4个挖土器";
		} else if (sindex == 36) {
			itemName = "3个收割机";
		} else if (sindex == 37) {
			itemName = "2个时间仪";
		}else if (sindex == 38) {
			itemName = "游戏激活";
			pid = 600;
			// The activation price depends on the carrier: carrier code 2 gives 200, code 5 gives
			// 500, and all others stay at 600.
			int sssid=getSimCard(); //卡类型
			if(sssid==2){
				pid = 200;
			}else if(sssid==5){
				pid = 500;
			}	
		} else if (sindex == 40) {
			itemName = "购买80纸币";
			pid = 600;
		}
		// Activation uses activate with request code 112, and every other id uses buy with 113;
		// both replies go to mHandler.
		if(sindex==38){
			sdkManager.activate(itemName, mHandler, 112, pid,itemName,0);
		}else{
			sdkManager.buy(itemName, mHandler, 113, pid,itemName,0);
		}
	}
	
	public void onBillingFail() {// 计费请求失败时的回调方法
		Cocos2dxHelper.setSmsBuyResult(0);
		Toast.makeText(this, "请求失败!", Toast.LENGTH_SHORT)
				.show();
	}
	
	public void onBillingSuccess(int buyid) { // 计费成功的回调，通知游戏购买结果并统计事件
		// These defaults cover id 33 and unmatched ids, while 35, 36 and 37 change only the reward
		// index and keep this event name.
		String eventname="wbqbevent30";
		int bindex=1;
		if(buySmsid==38){
			eventname="wbqbevent34";
			bindex=6;
		}else if (buySmsid == 33) {
			eventname="wbqbevent30";
			bindex=1;
		} else if (buySmsid == 34) {
			eventname="wbqbevent31";
			bindex=2;
		} else if (buySmsid == 35) {
			bindex=3;
		} else if (buySmsid == 36) {
			bindex=4;
		} else if (buySmsid == 37) {
			bindex=5;
		}else if (buySmsid == 40) {
			bindex=7;
			eventname="wbqbevent33";
		}
		// The game receives reward index 1 to 7, which is distinct from the 0 sent on failure.
		Cocos2dxHelper.setSmsBuyResult(bindex);
		MobclickAgent.onEvent(this, eventname);
		Toast.makeText(this, "礼品已获得!", Toast.LENGTH_SHORT)
				.show();
	}
	
	/**
	 * The handler was created in onCreate and so runs on the main thread; posting sid to it makes
	 * the SDK and Toast calls run there.
	 */
	public static void sendCheckFeeMessage(int sid){
		Message msg = new Message();
		msg.what = sid;
		handler.sendMessage(msg);
	}
}
