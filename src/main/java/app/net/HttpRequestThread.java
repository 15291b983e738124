package app.net;

import android.os.Handler;
import android.os.Message;

import app.ads2.ScreenConfig;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs a GET on its own thread and posts the body to the handler, with what set to requestType.
 * Type 2013 instead refills the marketing game list.
 */
public class HttpRequestThread extends Thread {
	public String url;
	public List<NameValuePair> params;
	public Handler handler;
	public int requestType;

	public HttpRequestThread(final String url,
			final List<NameValuePair> params, final Handler handler,
			final int requestType) {
		this.url = url;
		this.params = params;
		this.handler = handler;
		this.requestType = requestType;

		// 10 is Thread.MAX_PRIORITY.
		setPriority(10);

        String log = " executing for : " + url;
	}

	/**
	 * readLine strips line breaks, so a multi-line body arrives joined without newlines.
	 */
	public final void readResponse(final InputStream inputstream) {
		BufferedReader rd;
		StringBuilder sb;
		String line;
		String result;
		JSONArray temp;

		try {
			rd = new BufferedReader(new InputStreamReader(inputstream));

			sb = new StringBuilder();

			while ((line = rd.readLine()) != null) {
				sb.append(line);
			}

			rd.close();

			result = sb.toString();
            String resp = " response : " + result;

			inputstream.close();

			// A 2013 response is consumed here and never reaches the handler.
			if (requestType == 2013) {
				try {
					ScreenConfig config = ScreenConfig.getInstance();
                    JSONObject jo = new JSONObject(result);
                    temp = jo.getJSONArray("games");
					// Cleared before refilling. A failure partway leaves only the games added so
					// far.
					config.moreAppsList.clear();
					String received = "@@@@@@@@@ MARKETING received:: " + temp;
					// Each game needs n, i and pn. Installed packages are skipped, so 3 games with
					// 1 installed yields 2 entries.
					for (int i = 0; i < temp.length(); i++) {
						String name = temp.getJSONObject(i).getString("n");
						String image = temp.getJSONObject(i).getString("i");
						String tag = temp.getJSONObject(i).getString("pn");
						if (!SocketMessageHandler.getInstance().isPackageInstalled(tag)) {
							String adding = "@@@@@@@@@ MARKETING " + tag + " not installed adding";
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("name", name);
							data.put("image", image);
							data.put("tag", tag);
							config.moreAppsList.add(data);
							String path = config.moreAppsList.get(config.moreAppsList.size() - 1).get("image");
							ImageLoader.getInstance().loadImage(path,
									new EmptyImageLoadingListener(this));
						} else {
							String notAdding = "@@@@@@@@@ MARKETING " + tag + " installed not adding";
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With no handler, the result is dropped.
				if (handler != null) {
					Message msg = new Message();
					msg.obj = result;
					msg.what = requestType;

					handler.sendMessage(msg);
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget;
			HttpResponse response;
			HttpEntity entity;

			if (params != null) {
				// Pairs a=1 and b=2 append "?a=1&b=2". url itself is overwritten, so calling run
				// again appends the query twice.
				String paramString = URLEncodedUtils.format(params, "utf-8");
				url += "?" + paramString;
			}
            String resp = "URL to call : " + url;

			httpget = new HttpGet(url);

			response = httpclient.execute(httpget);
			entity = response.getEntity();

			readResponse(entity.getContent());
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
}
