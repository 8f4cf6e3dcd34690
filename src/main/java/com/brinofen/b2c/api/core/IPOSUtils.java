/*
 * Runs a payment flow and a single sign-on request against a separately installed payment package.
 * iPay refreshes install state through init, shows a cancellable progress dialog, then on a daemon
 * thread asks the server for a newer build. Depending on the reply and on whether the package is
 * installed, it hands the order to IPOSBinder, posts a cached APK path for installation, or ends.
 * ssoLogin gathers device identifiers and the named app's signing hash, posts an XML request
 * through NetworkManager, parses the XML reply and delivers a RESULT XML string to the caller's
 * Handler. The receiver registered in the constructor feeds notifyInstallState, and onDestroy
 * unregisters it; handler, whatForPay, orderForPay and isCanceled are shared by the entry points,
 * the worker threads and the dialog's cancel listener.
 */
package com.brinofen.b2c.api.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brinofen.b2c.api.util.IPOSHelper;
import com.brinofen.b2c.api.util.MD5Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ErrorReporter;

public class IPOSUtils extends IPOSBase implements InstallReceiverListener {
	private static final String TAG = "IPOSUtils";

	/**
	 * 单点登陆成功
	 */
	public static final String RESULT_SSOLOGIN_SUCCESS = "8000";

	/**
	 * 单点登陆失败
	 */
	public static final String	 RESULT_SSOLOGIN_ERROR = "8001";

	/**
	 * 单点登陆未授权
	 */
	public static final String	RESULT_SSOLOGIN_NOTAUTH =  "8002";

	// 已经安装了iPos
	private boolean iposIsInstalled = false;

	// 准备支付
	private String orderForPay;

	/**
	 * Version code of the app passed to ssoLogin, sent as APPVER.
	 */
	private String version;
	private String installedVersion;

	/**
	 * Package name and signing hash of the app passed to ssoLogin, sent as APPNAME and APPHASH.
	 */
	private String pkgName;
	private String appSign;

	private IPOSBinder binder; // 绑定支付

	private Handler handler; // 消息句柄

	/**
	 * Created lazily by checkNewUpdate or dealSSOLogin; the cancel listeners only cancel it once
	 * it exists.
	 */
	private NetworkManager networkManager;

	/**
	 * Set by the dialog's cancel listener; the worker threads test it once, before their network
	 * work starts.
	 */
	private boolean isCanceled = false;

	/**
	 * Points to temp.apk in the app cache directory; init deletes it, then it may be refilled from
	 * assets or by a download.
	 */
	private String cachePath; // 缓存路径
	private File cacheDir;
	private boolean retrieveApkSuccessFlag = false;

	/**
	 * The what value used for results sent to the caller's handler.
	 */
	private int whatForPay;

	/**
	 * Filled by getWifiMacAddress: the MAC and IMEI as read, the IMSI as a SHA-1 from
	 * MD5Util.sha1; each stays null when it cannot be read.
	 */
	private String encodedMacAddress = null;
	private String encodedIMSI = null;
	private String encodedIMEI = null;

	private InstallReceiver receiver;

	/**
	 * Package add and remove broadcasts carry package: URIs, so the filter needs the "package"
	 * data scheme to match them.
	 */
	public IPOSUtils(Context ctx) {
		super(ctx);
		tagName = IPOSUtils.class.getName();
		iposUtils = this;

		binder = new IPOSBinder(ctx);

		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");

		receiver = new InstallReceiver();
		receiver.setIPOSUtilsListener(this);
		ctx.registerReceiver(receiver, filter);
	}

	@Override
	protected String getTag() {
		return tagName;
	}

	/**
	 * Runs on the SSO worker thread, so its sleeps do not block the UI. If no MAC is reported and
	 * Wi-Fi is off, it switches Wi-Fi on, polls up to 20 times at 500 ms (about 10 seconds), then
	 * switches it off again whether or not a MAC appeared. If Wi-Fi is on but no MAC is reported,
	 * nothing is stored. A missing telephony service returns early and leaves IMSI and IMEI at
	 * their previous values.
	 */
	private void getWifiMacAddress() {
		WifiManager wifi = (WifiManager) getContext().getSystemService(
				Context.WIFI_SERVICE);
		if (null == wifi) {
			return;
		}

		String res = wifi.getConnectionInfo().getMacAddress();

		if ((res == null) && (!wifi.isWifiEnabled())) {
			// 临时打开WIFI以读取MAC地址，最多等待约10秒
			wifi.setWifiEnabled(true);
			for (int i = 0; i < 20; i++) {
				res = wifi.getConnectionInfo().getMacAddress();
				if (res == null) {
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						ErrorReporter.report(e);
					}
					continue;
				}

				Log.d("IPOSUtils", "bpascal MAC:" + res);
				encodedMacAddress = res;
				break;
			}

			wifi.setWifiEnabled(false);
		} else if (res != null) {
			encodedMacAddress = res;
		}

		TelephonyManager tm = (TelephonyManager) getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null == tm) {
			return;
		}

		res = tm.getSubscriberId();
		if (res != null) {
			try {
				encodedIMSI = MD5Util.sha1(res);
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}

		res = tm.getDeviceId();
		if (res != null)
			encodedIMEI = res;
	}

	/**
	 * Deleting temp.apk first means a later exists() check sees only a file copied or downloaded
	 * after this call. When the package is not installed, the bundled APK is copied from assets
	 * and its versionName is read from the copy.
	 */
	private synchronized void init() {
		PackageInfo installedApkInfo = getPackageInfo();

		cacheDir = getContext().getCacheDir();
		cachePath = cacheDir.getAbsolutePath() + "/temp.apk";

		if (cachePath != null) {
			File f = new File(cachePath);
			if (f.exists()) {
				f.delete();
			}
		}

		if (installedApkInfo == null) {
			iposIsInstalled = false;
			retrieveApkSuccessFlag = retrieveApkFromAssets(getIPosReleaseName(),
					cachePath);
			if (!retrieveApkSuccessFlag) {
				installedVersion = "0.0.0.1";
			} else {
				PackageInfo updateApkInfo = getApkInfo(getContext(), cachePath);
				installedVersion = updateApkInfo.versionName + ".1";
			}
		} else {
			iposIsInstalled = true;
			installedVersion = installedApkInfo.versionName + ".0";
		}
	}

	/**
	 * Order, what and handler are stored before the thread starts, because checkVersionRunnable
	 * and the install callback read them from these fields. The daemon thread does not keep the
	 * process alive.
	 */
	public synchronized void iPay(String orderInfo, int what, Handler h)
			throws Exception {
		init();

		handler = h;
		whatForPay = what;
		orderForPay = orderInfo;
		isCanceled = false;
		sendMessage(404, new Object[] {
				"提示",
				"正在初始化安全支付组件, 如果是第一次使用," + "该过程可能比较长,请耐心等待...",
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog flags the worker, stops any request in flight and
						// sends message 619068 to the caller.
						IPOSUtils.this.isCanceled = true;
						if (networkManager != null) {
							networkManager.cancel();
						}
						if (handler != null) {
							handler.sendEmptyMessage(619068);
						}
					}
				} });

		Thread th = new Thread(checkVersionRunnable);
		th.setDaemon(true);
		th.setPriority(Thread.NORM_PRIORITY);
		th.start();
	}

	/**
	 * Captures the package name, version code and signing hash into fields before the thread
	 * starts, so that dealSSOLogin can read them.
	 */
	synchronized private void ssoLogin(String appName, int what, Handler h) {
		this.whatForPay = what;
		this.handler = h;
		this.isCanceled = false;

		AppInfo si = getSignInfo(appName);
		this.pkgName = appName;
		this.version = si.getVersion();
		this.appSign = si.getAppSign();

		sendMessage(
				404,
				new Object[] { "提示", "正在进行单点登录,请耐心等待...",
						new DialogInterface.OnCancelListener() {

							public void onCancel(DialogInterface dialog) {
								IPOSUtils.this.isCanceled = true;
								if (networkManager != null) {
									networkManager.cancel();
								}
								if (handler != null) {
									handler.sendEmptyMessage(619068);
								}
							}

						} });

		Thread th = new Thread(ssoLoginRunnable);
		th.setDaemon(true);
		th.setPriority(Thread.NORM_PRIORITY);
		th.start();
	}

	/**
	 * A reply "NEWVERURL=abc" yields the URL "abc", which is downloaded into cachePath and posted
	 * with 403. If the download fails, it falls back to iPay(), which does nothing unless the
	 * package is installed. With no such reply and no installed package, it posts the assets copy
	 * if one exists, otherwise 402. The finally block sends 402 on every path, including the early
	 * return after cancel.
	 */
	private Runnable checkVersionRunnable = new Runnable() {
		public void run() {
			try {
				if (isCanceled) {
					return;
				}

				String retVal = checkNewUpdate();

				if ((retVal != null) && (retVal.startsWith("NEWVERURL="))) {
					String newVersionUrl = retVal.subSequence(
							"NEWVERURL=".length(), retVal.length()).toString();
					boolean downloaded = networkManager.urlDownloadToFile(
							getContext(), newVersionUrl, cachePath);
					if ((downloaded) && (new File(cachePath).exists())) {
						sendMessage(403,
								cachePath);
					} else {
						iPay();
					}
				} else if (!iposIsInstalled) {
					if (new File(cachePath).exists()) {
						sendMessage(403,
								cachePath);
					} else {
						sendMessage(402);
					}
				} else {
					Log.i("IPOSBinder", "bpascal iposIsInstalled go to pay");
					iPay();
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			} finally {
				sendMessage(402);
			}
		}
	};

	/**
	 * RSPCD "000000" reports success with SESSIONID, and "CLI99980" reports code 8002 with
	 * ERRORINFO. Any other RSPCD gives 8001, and a null map gives 8001 with a busy message. A
	 * result is only sent when a handler is set, and 402 follows in every case.
	 */
	private Runnable ssoLoginRunnable = new Runnable() {

		public void run() {
			try {
				getWifiMacAddress();
				if (isCanceled) {
					return;
				}

				Map<String, String> retVal = dealSSOLogin();
				if (retVal != null) {
					if ("000000".equals(retVal.get("RSPCD"))) {
						String retmsg = retVal.get("SESSIONID");
						if (handler != null) {
							sendMessage(whatForPay, getSSOResultStr(null,
									retmsg, "登录成功"), handler);
						}

					} else if ("CLI99980".equals(retVal.get("RSPCD"))) {
						String retmsg = retVal.get("ERRORINFO");
						if (handler != null) {
							sendMessage(whatForPay, getSSOResultStr(
									RESULT_SSOLOGIN_NOTAUTH, null, retmsg),
									handler);
						}

					} else {
						String retmsg = retVal.get("ERRORINFO");
						if (handler != null) {
							sendMessage(whatForPay,
									getSSOResultStr(null, null, retmsg),
									handler);
						}
					}
				} else {
					if (handler != null) {
						sendMessage(whatForPay, getSSOResultStr(null, null,
								"服务忙，请稍后重试"), handler);
					}
				}
			} catch (Exception e) {
				ErrorReporter.report(e);

			} finally {
				sendMessage(402);
			}
		}
	};

	/**
	 * Called by InstallReceiver. On install it pays the pending order, if there is one; on removal
	 * it only clears the flag.
	 */
	public void notifyInstallState(boolean isInstall) {
		iposIsInstalled = isInstall;
		if (iposIsInstalled)
			try {
				iPay();
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
	}

	public void onDestroy() {
		try {
			// Unregistering throws if the receiver is no longer registered, so the error is logged
			// and teardown continues.
			getContext().unregisterReceiver(receiver);
		} catch (Exception e) {
			Log.e(getTag(), e.toString());
		}

		if (binder != null) {
			binder.onDestroy();
			binder = null;
		}
	}

	/**
	 * Only sends the cancel message; unlike the dialog listener, it neither sets isCanceled nor
	 * cancels the network request.
	 */
	public void cancel() {
		if (handler != null) {
			handler.sendEmptyMessage(619068);
		}
	}

	/**
	 * Reports whether the bundled APK asset exists by opening it and closing it at once.
	 */
	public boolean isAPKFileExist() {
		try {
			getContext().getAssets().open(getIPosReleaseName()).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns silently when there is no order or the package is not installed. Clearing
	 * orderForPay after the hand-off means a later trigger, such as an install broadcast after the
	 * thread has already paid, finds no order and pays nothing.
	 */
	private void iPay() throws Exception {
		if ((orderForPay == null) || (!iposIsInstalled)) {
			return;
		}

		Log.i("IPOSBinder", "bpascal goto bindpay");
		binder.bindAndPay(this.orderForPay, this.whatForPay, this.handler);
		orderForPay = null;
	}

	/**
	 * Returns the raw server reply, or null if any step throws.
	 */
	private String checkNewUpdate() {
		String retString = null;
		try {
			if (networkManager == null) {
				networkManager = new NetworkManager(getContext());
			}

			String requestUrl = IPOSHelper.getNewVerRequestUrl(this.installedVersion);

			System.out.println("update requestUrl=" + requestUrl);
			retString = networkManager.sendAndWaitResponseByGet(requestUrl,
					this.installedVersion, "3",
					"TEMP_UA01");
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return retString;
	}

	/**
	 * Builds a request with message code "801201" and three name/value pairs, posts it, and
	 * returns the parsed map, or null if anything fails.
	 */
	private Map<String, String> dealSSOLogin() {
		Map<String, String> retVal = null;
		try {
			if (networkManager == null) {
				networkManager = new NetworkManager(getContext());
			}

			String requestUrl = IPOSHelper.getSSOLoginRequestUrl();
			Log.d("IPOSUtils", "bpascal ssoLogin url is:" + requestUrl);
			String xml = XmlBuildHelper.buildMessage(encodedMacAddress,
					this.encodedIMSI, this.encodedIMEI, "801201", new String[] {
							"APPNAME", "APPVER", "APPHASH" }, new String[] {
							this.pkgName, this.version, this.appSign });
			String retXMLString = networkManager.sendAndWaitResponseByPost(xml,
					requestUrl);
			retVal = parseSSOResp(retXMLString);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return retVal;
	}

	/**
	 * Expects exactly ROOT containing HEAD then BODY, each holding only leaf elements, then the
	 * end of the document. Text or whitespace between elements, or nested children, makes a
	 * require() call throw, and the result is null. Only RSPCD, ERRORINFO and SESSIONID are kept.
	 */
	private Map<String, String> parseSSOResp(String strResp) {
		XmlPullParser parser = getXmlPullParser(strResp);
		if (parser == null)
			return null;
		try {
			Map<String, String> ret = new HashMap<String, String>();

			parser.next();
			parser.require(XmlPullParser.START_TAG, null, "ROOT");
			parser.next();
			parser.require(XmlPullParser.START_TAG, null, "HEAD");

			// nextText() reads a leaf's text and stops on its END_TAG. The loop ends when next()
			// reaches HEAD's end tag instead of a new child.
			while (parser.next() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ((name != null) && (name.equals("RSPCD"))) {
					ret.put("RSPCD", parser.nextText());
				} else {
					parser.nextText();
				}
				parser.require(XmlPullParser.END_TAG, null, name);
			}

			parser.require(XmlPullParser.END_TAG, null, "HEAD");
			parser.next();
			parser.require(XmlPullParser.START_TAG, null, "BODY");

			while (parser.next() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ((name != null) && (name.equals("ERRORINFO"))) {
					ret.put("ERRORINFO", parser.nextText());
				} else if ((name != null) && (name.equals("SESSIONID"))) {
					ret.put("SESSIONID", parser.nextText());
				} else {
					parser.nextText();
				}
				parser.require(XmlPullParser.END_TAG, null, name);
			}

			parser.require(XmlPullParser.END_TAG, null, "BODY");
			parser.next();
			parser.require(XmlPullParser.END_TAG, null, "ROOT");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);

			return ret;
		} catch (Exception e) {
			ErrorReporter.report(e);
			return null;
		}

	}

	/**
	 * Returns null only if the factory fails. A null string yields a parser with no input, and its
	 * first next() then throws inside parseSSOResp.
	 */
	public XmlPullParser getXmlPullParser(String xmlString) {
		XmlPullParser parser = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			if (xmlString != null) {
				parser.setInput(new StringReader(xmlString));
			}
		} catch (Exception e) {
			Log.e("IPOSUtils", "错误：解析xml错误，Exception=" + e.getMessage());
			ErrorReporter.report(e);
		}
		return parser;
	}

	/**
	 * Scans every installed package for the fixed name, ignoring case; returns null when it is
	 * absent or the lookup throws.
	 */
	private PackageInfo getPackageInfo() {
		try {
			List<PackageInfo> paks = getContext().getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < paks.size(); i++) {
				PackageInfo packInfo = paks.get(i);

				if (packInfo.packageName.equalsIgnoreCase("com.brinofen.ipos2")) {
					return packInfo;
				}
			}
		} catch (Exception e) {
			Log.e(getTag(), e.toString());
		}

		return null;
	}

	/**
	 * Reads the manifest of an APK file without installing it.
	 */
	private PackageInfo getApkInfo(Context ctx, String path) {
		PackageManager manager = ctx.getPackageManager();
		return manager.getPackageArchiveInfo(path,
				PackageManager.GET_META_DATA);
	}

	/**
	 * Copies the asset in 1 KB chunks and returns true only after the whole stream has been
	 * written.
	 */
	private boolean retrieveApkFromAssets(String brinofenIposReleaseName,
			String cPath) {
		InputStream is = null;
		boolean retVal = false;
		try {
			is = getContext().getAssets().open(brinofenIposReleaseName);
			File file = new File(cPath);
			file.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(file)) {
				byte[] temp = new byte[1024];
				int len;
				while ((len = is.read(temp)) > 0) {
					fos.write(temp, 0, len);
				}
			}
			is.close();

			retVal = true;
		} catch (IOException e) {
			ErrorReporter.report(e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// 关闭失败时忽略
			}
		}
		return retVal;
	}

	/**
	 * The version is the versionCode as a string, and the hash is the SHA-1 of the first
	 * signature's bytes. If the package is unknown, the error is reported and only the name is
	 * set.
	 */
	private AppInfo getSignInfo(String packageName) {
		AppInfo ai = new AppInfo();
		ai.setAppName(packageName);
		PackageInfo packageInfo;
		try {
			packageInfo = getContext().getPackageManager().getPackageInfo(
					packageName,
					PackageManager.GET_SIGNATURES);
			ai.setVersion(packageInfo.versionCode + "");
			Signature[] signatures = packageInfo.signatures;
			if (signatures == null)
				return ai;
			if (signatures[0] != null) {
				String appSign = MD5Util.sha1(signatures[0].toByteArray());
				ai.setAppSign(appSign);
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return ai;
	}

	/**
	 * Holder for the name, version and signing hash read by getSignInfo.
	 */
	class AppInfo {
		private String appName;
		private String version;
		private String appSign;

		private AppInfo() {
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public String getAppSign() {
			return appSign;
		}

		public void setAppSign(String appSign) {
			this.appSign = appSign;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}
	}

	/**
	 * Parses the bytes as an X.509 certificate and returns its serial number in decimal, or null
	 * if parsing fails.
	 */
	private String parseSignature(byte[] signature) {

		String pubKey = null;
		String serialNumber = null;
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");

			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));

			pubKey = cert.getPublicKey().toString();

			serialNumber = cert.getSerialNumber().toString();
		} catch (CertificateException e) {

			ErrorReporter.report(e);
		}

		return serialNumber;
	}

	/**
	 * A session id takes precedence over errorCode. For sessionId "S1" and info "ok", the output
	 * is
	 * <RESULT><RESULT_CODE>8000</RESULT_CODE><SESSIONID>S1</SESSIONID><RESULT_MESSAGE>ok</RESULT_MESSAGE></RESULT>.
	 */
	private String getSSOResultStr(String errorCode, String sessionId,
			String info) {
		StringBuffer sb = new StringBuffer();
		sb.append("<RESULT>");
		if (sessionId != null) { // SESSIONID不为空表示成功
			sb.append(buildNode("RESULT_CODE", RESULT_SSOLOGIN_SUCCESS));
			sb.append(buildNode("SESSIONID", sessionId));
		} else {
			if (errorCode != null) {
				sb.append(buildNode("RESULT_CODE", errorCode));
			} else {// 其余错误都算为一般错误
				sb.append(buildNode("RESULT_CODE", RESULT_SSOLOGIN_ERROR));
			}
		}
		sb.append(buildNode("RESULT_MESSAGE", info));

		sb.append("</RESULT>");
		return sb.toString();
	}

	/**
	 * A null name or value yields an empty string, so the element is left out; a null info gives a
	 * RESULT with no RESULT_MESSAGE.
	 */
	private static String buildNode(String nodeName, String nodeValue) {
		if ((nodeValue == null) || (nodeName == null)) {
			return "";
		}
		return "<" + nodeName + ">" + nodeValue + "</" + nodeName + ">";
	}
}
