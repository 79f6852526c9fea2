/*
 * Sends leaderboard HTTP requests and hands the response body to a caller's callback. Each public
 * request first pushes a spinner onto the MyDialog stack and builds its request only when that
 * dialog's show animation ends. sendHttp then fires the request through Gdx.net, and callback
 * dismisses the spinner before calling deal on the render thread. The imei set on the singleton
 * goes into the JSON body of each score post.
 */
package com.galdalia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.StreamUtils;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.table.TableManager;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Conn {
	private int pid = 757;
	private String imei;
	private String imsi;
	private String infoUrl = "http://stats.example/stats/prod/ttapk/top10/notify.jsp";
	private static Conn conn;
	private Conn() {
		
	}
	public static Conn getInst() {
		if (conn == null) {
			conn = new Conn();
		}
		return conn;
	}
	/**
	 * Blocks the calling thread. Any exception while opening or connecting counts as offline, and
	 * the connection is disconnected in finally either way.
	 */
	public boolean isNet() {
		boolean net = true;
		URL url;
		HttpURLConnection c = null;
		try {
			url = new URL("http://www.baidu.com");
			c = (HttpURLConnection) url.openConnection();
			c.connect();
		} catch (Exception e) {
			e.printStackTrace();
			net = false;
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
		
		return net;
	}
	
	/**
	 * Posts the values as JSON to infoUrl, with level sent under the ptype key. Building the post
	 * inside nextDone delays it until the spinner has appeared.
	 */
	public void getRankData(final String name, final String score, final String level, final HttpCallBack httpCallBack) {
		requestHttp_ing(true, new NextOpt() {
			@Override
			public void nextDone() {
				Net.HttpRequest reqPost = httpReqPost(infoUrl, getJsonObj(name, score, level));
				sendHttp(httpCallBack, reqPost, 0);
			}
		});
	}
	
	public void getVsRankData(final int appId, final int userId, final String token, final HttpCallBack httpCallBack) {
		requestHttp_ing(true, new NextOpt() {
			@Override
			public void nextDone() {
				String url;
				try {
					// Every Java runtime supports UTF-8, so the checked encoding exception is
					// rethrown unchecked.
					url = JUtil.concat("http://open.matchvs.com/wc4/getItemRank.do?gameID=", appId, "&item=scoreA", "&userID=", userId, "&token=", URLEncoder.encode(token, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
				Net.HttpRequest reqGet = httpReqGet(url);
				sendHttp(httpCallBack, reqGet, 0);
			}
		});
		
	}
	
	public void getVsRankDatas(final int appId, final HttpCallBack httpCallBack) {
		requestHttp_ing(true, new NextOpt() {
			@Override
			public void nextDone() {
				// Same endpoint without user or token, asking for the top 10 scoreA entries.
				String url = JUtil.concat("http://open.matchvs.com/wc4/getItemRank.do?gameID=", appId, "&item=scoreA", "&top=10");
				Net.HttpRequest reqGet = httpReqGet(url);
				sendHttp(httpCallBack, reqGet, 0);
			}
		});
		
	}
	
	private void sendHttp(final HttpCallBack httpCallBack, Net.HttpRequest req, int kind) {
		Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse){
            	HttpStatus status = httpResponse.getStatus();
            	// Any status outside 200..299, a transport failure or a cancellation all reach
            	// deal as null.
            	if (status.getStatusCode() >= 200 && status.getStatusCode() < 300) {
            		callback(httpCallBack, httpResponse.getResultAsString());
				}else {
					callback(httpCallBack, null);
				}
            }
            
            @Override
            public void failed(Throwable t) {
            	callback(httpCallBack, null);
            }
            
            @Override
            public void cancelled() {
            	callback(httpCallBack, null);
            }
        });
	}
	
	private void callback(final HttpCallBack httpCallBack, final String result) {
		// Gdx.net calls its listener off the render thread, so the UI work is posted back to it.
		// deal runs only after the spinner's dismiss animation completes.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				MyDialog.getInst().dismiss(new NextOpt() {
					@Override
					public void nextDone() {
						httpCallBack.deal(result);
						
					}
				});
			}
		});
	}
	
	/**
	 * Shows the spinner as dialog type 1 with the pop style and a transparent mask, and runs opt
	 * when its fade-in ends. The image turns 5 degrees on each stage update. With showUI false an
	 * empty actor is pushed, so the later dismiss still has an entry to pop.
	 */
	private void requestHttp_ing(boolean showUI, NextOpt opt) {
		Actor process;
		if (showUI) {
			process = new Image(JAsset.getInstance().getTexture("process.png"));
			process.setOrigin(Align.center);
			process.addAction(Actions.forever(Actions.rotateBy(5)));
		}else {
			process = new Actor();
		}
		MyDialog.getInst().show(process,1, MyDialog.ShowStyle.pop, true, opt);
	}
	
	private Net.HttpRequest httpReqGet(String url) {
		Net.HttpRequest reqGet = new Net.HttpRequest();
		reqGet.setMethod("GET");
		reqGet.setUrl(url);
		reqGet.setTimeOut(30*1000);
		return reqGet;
	}
	
    /**
     * Both request builders use a 30 000 ms timeout, and the POST body is sent as
     * application/json.
     */
    private Net.HttpRequest httpReqPost(String url, String postStr) {
    	Net.HttpRequest reqPost = new Net.HttpRequest();
    	reqPost.setMethod("POST");
        reqPost.setTimeOut(30*1000);
        reqPost.setUrl(url);
        reqPost.setContent(postStr);
        reqPost.setHeader("Content-Type", "application/json");
		return reqPost;
    }
    
    private String getJsonObj(String name, String score, String level) {
    	return getJsonObj(name, score, level, pid);
    }
    
    /**
     * Reconfigures the shared Json from TableManager to plain JSON output and a fresh
     * StringWriter, producing an object with imei, name, score, ptype and pid keys.
     */
    private String getJsonObj(String name, String score, String level, int pid) {
    	Json json = TableManager.getInstance().getJson();
    	StringWriter buffer = new StringWriter();
    	json.setOutputType(JsonWriter.OutputType.json);
    	json.setWriter(buffer);
    	json.writeObjectStart();
    	json.writeValue("imei", imei);
    	json.writeValue("name", name);
    	json.writeValue("score", score);
    	json.writeValue("ptype", level);
    	json.writeValue("pid", Integer.valueOf(pid));
    	json.writeObjectEnd();
		String result = buffer.toString();
		StreamUtils.closeQuietly(buffer);
		return result;
    }
    
    public void setImei(String imei) {
    	this.imei = imei;
    }
    
    public void setImsi(String imsi) {
    	this.imsi = imsi;
    }
	
	public interface HttpCallBack {
		public void deal(String result);
	}
}
