package com.drararo.wall.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用(广告)信息
 *
 */
public class AppInfo implements JsonHandler {

	/**
	 * a : 应用id，>=10000 为积分墙广告，<10000 为更多应用/游戏
	 */
	public int id;
	/**
	 * b : 0 安装即返积分，1 激活后返积分
	 */
	public int type;
	/**
	 * c : 包名
	 */
	public String packageName;
	/**
	 * d : 标题
	 */
	public String title;
	/**
	 * e : 列表标题
	 */
	public String label;
	/**
	 * f : 应用名称
	 */
	public String name;
	/**
	 * g : apk 下载地址
	 */
	public String url;
	/**
	 * h : 图标地址
	 */
	public String iconUrl;
	/**
	 * i : 图标名称
	 */
	public String key;
	/**
	 * j : 积分
	 */
	public int price;
	/**
	 * k : 副标题(简介)
	 */
	public String subtitle;
	/**
	 * l : 描述
	 */
	public String description;
	/**
	 * m : 版本
	 */
	public String version;
	/**
	 * n : 大小(K)
	 */
	public int size;
	/**
	 * o : 下载出错时的提示
	 */
	public String errorTitle;
	/**
	 * p : 激活步骤
	 */
	public String steps;
	/**
	 * q : 截图地址
	 */
	public String[] screenshots;
	/**
	 * r : 时间
	 */
	public String date;
	/**
	 * s : 语言
	 */
	public String language;

	/**
	 * 状态 0 点击下载 1 正在下载 2 点击安装 3 正在安装 4 点击打开
	 */
	public int state;

	/**
	 * 列表中是否展开
	 */
	public boolean expanded;

	@Override
	public String getKey() {
		return "b";
	}

	@Override
	public void handleJson(JSONObject json) {
		if (json != null) {
			try {
				this.id = json.isNull("a") ? 0 : json.getInt("a");
				this.type = json.isNull("b") ? 0 : json.getInt("b");
				this.packageName = json.isNull("c") ? null : json.getString("c");
				this.title = json.isNull("d") ? null : json.getString("d");
				this.label = json.isNull("e") ? null : json.getString("e");
				this.name = json.isNull("f") ? null : json.getString("f");
				this.url = json.isNull("g") ? null : json.getString("g");
				this.iconUrl = json.isNull("h") ? null : json.getString("h");
				this.key = json.isNull("i") ? null : json.getString("i");
				this.price = json.isNull("j") ? 0 : json.getInt("j");
				this.subtitle = json.isNull("k") ? null : json.getString("k");
				this.description = json.isNull("l") ? null : json.getString("l");
				this.version = json.isNull("m") ? null : json.getString("m");
				this.size = json.isNull("n") ? 0 : json.getInt("n");
				this.errorTitle = json.isNull("o") ? null : json.getString("o");
				this.steps = json.isNull("p") ? null : json.getString("p");
				if (!json.isNull("q")) {
					JSONArray arr = json.getJSONArray("q");
					this.screenshots = new String[arr.length()];
					for (int i = 0; i < arr.length(); i++) {
						this.screenshots[i] = arr.getString(i);
					}
				}
				this.date = json.isNull("r") ? null : json.getString("r");
				this.language = json.isNull("s") ? null : json.getString("s");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取 toMessage() 生成的信息
	 * @param message
	 * @return 是否成功
	 */
	public boolean parse(String message) {
		if (message == null || "".equals(message)) {
			return false;
		}
		try {
			handleJson(new JSONObject(message));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 将应用信息转为字符串，用于 Intent 传递和保存
	 * @return
	 */
	public String toMessage() {
		JSONObject json = new JSONObject();
		try {
			json.put("a", id);
			json.put("b", type);
			json.put("c", packageName);
			json.put("d", title);
			json.put("e", label);
			json.put("f", name);
			json.put("g", url);
			json.put("h", iconUrl);
			json.put("i", key);
			json.put("j", price);
			json.put("k", subtitle);
			json.put("l", description);
			json.put("m", version);
			json.put("n", size);
			json.put("o", errorTitle);
			json.put("p", steps);
			if (screenshots != null) {
				JSONArray arr = new JSONArray();
				for (int i = 0; i < screenshots.length; i++) {
					arr.put(screenshots[i]);
				}
				json.put("q", arr);
			}
			json.put("r", date);
			json.put("s", language);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
