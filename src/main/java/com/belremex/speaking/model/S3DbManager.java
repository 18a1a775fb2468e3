/*
 * Fetches the app's content catalogue, subtitles, vocabulary lists, translations and a replacement
 * database over HTTP, with local copies as fallbacks. The catalogue is a zipped JSON document.
 * readFromSDcard chooses between the cached file and a fresh download, getGlobalDataDTO downloads
 * and caches it, and getGlobalDataFromAssets parses the bundled copy when the download fails.
 * Subtitles follow the same pattern, preferring a per-video file under the data folder and
 * otherwise fetching from the URL built by getLinkSubtitle. Server bases come from preferences,
 * which also carry the last-modified stamps and database names shared between calls.
 */
package com.belremex.speaking.model;

import android.app.Activity;
import android.content.res.AssetManager;

import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.constants.Constants;
import com.belremex.speaking.dto.ClientGlobalDataDTO;
import com.belremex.speaking.dto.TextTrackImpl;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.utils.HttpUtils;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.UnCaughtException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class S3DbManager {
	public String VIDEOS_URL = "";
	private static S3DbManager instance;
	private String PATH_DATA_FILE = "";
	/**
	 * Applied separately to connecting and to reading, so one request can wait up to 10 seconds
	 * for each.
	 */
	private static final int TIME_OUT = 10 * 1000;

	/**
	 * The URLs are built once here from the current server setting, so a later change of that
	 * setting does not reach an existing instance such as the shared one from getInstance.
	 */
	public S3DbManager() {
		VIDEOS_URL = serverBase() + "/datavideos/speaking_v3.zip";
		PATH_DATA_FILE = Constants.PATH_FOLDER_DATA + "/speaking_data.data";
	}

	/**
	 * The content server's base URL, from the setting (default: the app's own server).
	 */
	public static String serverBase() {
		return (String) KunKunUtils.getValuePreference(Constants.PREF_SERVER_BASE, Constants.DEFAULT_SERVER_BASE);
	}

	/**
	 * The dictionary server's base URL (word lists, translation), from the setting.
	 */
	public static String dictionaryBase() {
		return (String) KunKunUtils.getValuePreference(Constants.PREF_DICTIONARY_BASE, Constants.DEFAULT_DICTIONARY_BASE);
	}

	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static S3DbManager getInstance() {
		if (instance == null) {
			instance = new S3DbManager();
		}
		return instance;
	}

	/**
	 * Last-resort catalogue source: reads the bundled zip, takes only its first entry and joins
	 * its lines without separators before parsing as JSON. Any failure is reported to error
	 * tracking and an empty DTO is returned.
	 */
	public ClientGlobalDataDTO getGlobalDataFromAssets() {
		ClientGlobalDataDTO clientGlobalDataDTO = new ClientGlobalDataDTO();
		try {
			KunKunLog.e(KunKunLog.LOG_TAG, "read file from asset");
			AssetManager assetManager = KunKunInfo.getInstance().getActivityContext().getAssets();
			InputStream inputStream = assetManager.open("fonts/speaking_v3.zip");

			ZipInputStream zis = new ZipInputStream(inputStream);
			zis.getNextEntry();
			StringBuilder sb = new StringBuilder();
			BufferedReader bf = new BufferedReader(new InputStreamReader(zis));
			String lines = null;
			while ((lines = bf.readLine()) != null) {
				sb.append(lines);
			}
			bf.close();
			zis.close();

			JSONObject jsonObject = new JSONObject(sb.toString());
			clientGlobalDataDTO = ClientGlobalDataDTO.parseGlobalData(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			UnCaughtException.trackingError(e);
		}
		return clientGlobalDataDTO;
	}

	/**
	 * Downloads the catalogue zip, parses its first entry and mirrors the same text to disk. Any
	 * exception falls back to getGlobalDataFromAssets. When the download or parse fails, neither
	 * the cached file nor the stored last-modified value changes.
	 */
	public ClientGlobalDataDTO getGlobalDataDTO() {
		ClientGlobalDataDTO clientGlobalDataDTO = new ClientGlobalDataDTO();
		try {
			URL url = new URL(VIDEOS_URL);
			KunKunLog.e(KunKunLog.LOG_TAG, "read file from network");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			// HttpURLConnection returns 0 when the server sends no Last-Modified header; whatever
			// is read is stored below only after a successful parse.
			long lastModified = connection.getLastModified();
			InputStream iStream = connection.getInputStream();

			File file = new File(Constants.PATH_FOLDER_DATA);
			if (!file.exists()) {
				// mkdir creates a single level, so this relies on the folder's parent already
				// existing.
				file.mkdir();
			}
			// Written beside the local copy, which it replaces only once the data has parsed.
			FileWriter fstream = new FileWriter(PATH_DATA_FILE + ".part");
			PrintWriter out = new PrintWriter(fstream);

			ZipInputStream zis = new ZipInputStream(iStream);
			zis.getNextEntry();
			StringBuilder sb = new StringBuilder();
			BufferedReader bf = new BufferedReader(new InputStreamReader(zis));
			String lines = null;
			// keep a local copy of the downloaded data while reading it
			while ((lines = bf.readLine()) != null) {
				sb.append(lines);
				// Lines are written without line breaks, matching how readFromSDcard rebuilds the
				// text, so the cached copy parses the same way as the download did.
				out.write(lines);
			}
			bf.close();
			zis.close();
			out.flush();
			out.close();
			connection.disconnect();

			JSONObject jsonObject = new JSONObject(sb.toString());
			clientGlobalDataDTO = ClientGlobalDataDTO.parseGlobalData(jsonObject);
			// Renaming only after parsing means a truncated or malformed download leaves the
			// previous cached file untouched.
			new File(PATH_DATA_FILE + ".part").renameTo(new File(PATH_DATA_FILE));

			KunKunUtils.putValuePreference("last_modified", lastModified);
		} catch (Exception e) {
			e.printStackTrace();
			clientGlobalDataDTO = getGlobalDataFromAssets();
		}
		return clientGlobalDataDTO;
	}

	/**
	 * Decides between the cached and a fresh catalogue: if the server reports content changed
	 * since the stored stamp, it downloads; otherwise it parses the cached file. Any exception
	 * here, for example a missing cache file on first run, also triggers a download, which in turn
	 * falls back to the bundled assets.
	 */
	public ClientGlobalDataDTO readFromSDcard() {
		ClientGlobalDataDTO dataDTO = new ClientGlobalDataDTO();
		try {
			// Stored as a long by getGlobalDataDTO; the default 0L applies before any successful
			// download.
			Long currentDateUpdate = (Long) KunKunUtils.getValuePreference("last_modified", 0L);
			boolean modifiedFile = HttpUtils.hasURLContentChanged(VIDEOS_URL, currentDateUpdate);
			if (modifiedFile) {
				dataDTO = getGlobalDataDTO();
			} else {
				KunKunLog.e(KunKunLog.LOG_TAG, "read file from sdcard");
				File file = new File(PATH_DATA_FILE);
				FileInputStream fstream = new FileInputStream(file);
				BufferedReader reader = new BufferedReader(new InputStreamReader(fstream));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();

				JSONObject jsonObject = new JSONObject(sb.toString());
				dataDTO = ClientGlobalDataDTO.parseGlobalData(jsonObject);
			}

		} catch (Exception e) {
			dataDTO = getGlobalDataDTO();
		}
		return dataDTO;
	}

	public void loadLanguageSupported(ModelEvent event) {
		
	}

	private String parseJsonTranslate(InputStream inputStream) {
		String result = "";
		return result;
	}

	// URL-encodes a query or form value; spaces become %20
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			// URLEncoder turns "a b+c" into "a+b%2Bc", and replacing "+" then gives "a%20b%2Bc";
			// literal plus signs are unaffected because they were already encoded. Null input
			// returns null.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value.replace(" ", "%20");
		}
	}

	/**
	 * Translates English text into the language saved under "lang_trans" (default "vi"), building
	 * for example "/vocabulary/translate.php/?lang=en-vi&text=good%20morning". The JSON "code"
	 * field decides the result: 200 gives the first element of "text", 404 is logged as an
	 * analytics event and yields null, and any other code yields null. Only exceptions, such as
	 * network or JSON errors, fall back to translateTextByYandex.
	 */
	public String translateText(String str) {
		String dataResult = null;
		String code = (String) KunKunUtils.getValuePreference("lang_trans", "vi");
		String translateUrl = dictionaryBase() + "/vocabulary/translate.php/?lang=en-" + code;
		translateUrl += "&text=" + encodeParam(str);
		try {
			URL url = new URL(translateUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();

			JSONObject jsonObject = new JSONObject(response.toString());
			int codeHttp = jsonObject.getInt("code");

			if (codeHttp == 404) {
				KunKunUtils.logFBAnalytic((Activity) KunKunInfo.getInstance().getActivityContext(), "OverTransLimit");
			} else if (codeHttp == 200) {
				JSONArray jsonArray = jsonObject.getJSONArray("text");
				dataResult = jsonArray.getString(0);
			}
		} catch (Exception e) {
			dataResult = translateTextByYandex(str);
		}
		return dataResult;
	}

	/**
	 * Fallback translation that tries each configured key in order. A 200 returns at once, a 404
	 * moves on to the next key, any other code returns null immediately, and an exception is
	 * printed before the next key is tried. With three keys where the first answers 404 and the
	 * second 200, the second key's text is returned; if every key fails, null is returned. The
	 * language default here is "en", unlike translateText.
	 */
	public String translateTextByYandex(String str) {
		String dataResult = null;
		// try each key in turn; a 404 means this key is over its limit
		for (int j = 0; j < Constants.YANDEX_API_KEYS.length; j++) {
			Object code = KunKunUtils.getValuePreference("lang_trans", "en");

			String yandexUrl = "https://translate.yandex.net/api/v1.5/tr.json/translate?key=" + Constants.YANDEX_API_KEYS[j] + "&lang=en-" + code;
			try {
				URL url = new URL(yandexUrl);
				HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
				conn.setConnectTimeout(TIME_OUT);
				conn.setReadTimeout(TIME_OUT);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("User-Agent", "Mozilla/5.0");
				conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				String urlParameters = "text=" + encodeParam(str);
				conn.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();

				// Sends the request; for an HTTP error status getInputStream then throws, which
				// the catch treats like a failed key.
				conn.getResponseCode();
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				JSONObject jsonObject = new JSONObject(response.toString());
				int codeHttp = jsonObject.getInt("code");
				if (codeHttp == 404) {
					KunKunUtils.logFBAnalytic((Activity) KunKunInfo.getInstance().getActivityContext(), "OverTransLimit");
				} else if (codeHttp == 200) {
					JSONArray jsonArray = jsonObject.getJSONArray("text");
					dataResult = jsonArray.getString(0);
					return dataResult;
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataResult;
	}

	/**
	 * Fetches the subtitle file for a video and parses it with the parser that matches truesubs.
	 * Any failure leaves an empty TextTrackImpl rather than null.
	 */
	public TextTrackImpl getSubtitleFromNetwork(final VideoDTO videoDTO) {
		TextTrackImpl appSubtitle = new TextTrackImpl();
		try {
			String url = getLinkSubtitle(videoDTO);
			URL linkUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) linkUrl.openConnection();
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			InputStream iStream = connection.getInputStream();
			if (videoDTO.truesubs) {
				appSubtitle = TextTrackImpl.parseSubtVTBByJavaServer(iStream, videoDTO);
			} else {
				appSubtitle = TextTrackImpl.parseListTextTrack(iStream, videoDTO);
			}
			iStream.close();
			connection.disconnect();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appSubtitle;
	}

	/**
	 * Returns the words listed for one video. A response without "words", or any failure, leaves
	 * the list empty.
	 */
	public List<VocabularyDTO> loadListVocabulary(final String videoId) {
		List<VocabularyDTO> listVocabularyDTOs = new ArrayList<VocabularyDTO>();
		String vocabularyUrl = dictionaryBase() + "/vocabulary/getVocaByVideo.php/?videoId=" + videoId;
		try {
			URL url = new URL(vocabularyUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();

			JSONObject jsonObject = new JSONObject(response.toString());
			if (jsonObject.has("words")) {
				JSONArray jsonArray = jsonObject.getJSONArray("words");
				listVocabularyDTOs = VocabularyDTO.parseListVocabulary(jsonArray, videoId);
			}
		} catch (Exception e) {
			// any failure yields an empty list
		}
		return listVocabularyDTOs;
	}

	/**
	 * Replaces the local database from a zip served as "speaking.jpg": the first entry is streamed
	 * into the app's databases folder under the entry's own name. Preferences change only after
	 * the copy completes: the previous current name (default "speaking.db") moves to
	 * old_database_nane and the entry name becomes current. An archive with no entries makes
	 * getNextEntry return null, the name lookup throws, and nothing is written.
	 */
	public void getFileDBfromNetwork() {
		try {
			URL url = new URL(serverBase() + "/datavideos/speaking.jpg");
			int read;
			KunKunLog.e(KunKunLog.LOG_TAG, "read file from network");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			InputStream iStream = connection.getInputStream();
			ZipInputStream zis = new ZipInputStream(iStream);
			ZipEntry zipEntry = zis.getNextEntry();
			KunKunLog.e(KunKunLog.LOG_TAG, "file db name " + zipEntry.getName());
			File databaseDir = new File("/data/data/com.belremex.speaking/databases/");
			File destinationFile = new File(databaseDir, zipEntry.getName());
			String databaseDirPath = databaseDir.getCanonicalPath() + File.separator;
			// Canonical paths resolve "..", so an entry named "../x.db" points outside the folder
			// and is rejected with an IOException before any file is opened.
			if (!destinationFile.getCanonicalPath().startsWith(databaseDirPath)) {
				throw new IOException("zip entry is outside the databases folder: " + zipEntry.getName());
			}
			String destinationFilename = destinationFile.getPath();
			OutputStream output = new FileOutputStream(destinationFilename);
			BufferedInputStream input = new BufferedInputStream(zis);
			byte data[] = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at the end of the entry.
			while ((read = input.read(data)) > 0) {
				output.write(data, 0, read);
			}
			zis.close();
			input.close();
			output.flush();
			output.close();
			connection.disconnect();
			KunKunUtils.putValuePreference("last_modified_db", connection.getLastModified());
			String currentDBName = (String) KunKunUtils.getValuePreference("current_database_nane", "speaking.db");
			KunKunUtils.putValuePreference("old_database_nane", currentDBName);
			KunKunUtils.putValuePreference("current_database_nane", zipEntry.getName());
			KunKunLog.e(KunKunLog.LOG_TAG, "copy file from network to database success");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void cachSubFile(InputStream inputStream, VideoDTO videoDTO) {

	}

	/**
	 * Returns the text of the first "text" element. It returns null when the document has no such
	 * element, because item(0) is then null and the exception is caught, and also when the
	 * document fails to parse.
	 */
	private String parseXMLResult(InputStream inputStream) {
		String result = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			try {
				// If the parser does not support this feature, the exception is printed and
				// parsing continues with only entity expansion turned off.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(inputStream);
			document.getDocumentElement().normalize();

			System.out.println("Root element :" + document.getDocumentElement().getNodeName());

			NodeList nList = document.getElementsByTagName("text");
			Node nNode = nList.item(0);
			result = nNode.getTextContent();
			System.out.println("result " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Prefers the cached subtitle file; a missing or zero-length file counts as absent and the
	 * network is used instead. Both the cached and the network parsing follow truesubs, which also
	 * selects the file extension in getFileSubLocal.
	 */
	public TextTrackImpl getSubtitle(final VideoDTO videoDTO) {
		TextTrackImpl appSubtitle = new TextTrackImpl();
		try {
			File file = getFileSubLocal(videoDTO);
			if (file.exists() && file.length() > 0) {
				KunKunLog.e(KunKunLog.LOG_TAG, "load subtile from cache");
				if (videoDTO.truesubs) {
					appSubtitle = TextTrackImpl.readVTBfromLocal(file, videoDTO);
				} else {
					appSubtitle = TextTrackImpl.readTxtSubFromLocal(file, videoDTO);
				}
			} else {
				KunKunLog.e(KunKunLog.LOG_TAG, "load subtile from netttttttttttwork");
				appSubtitle = getSubtitleFromNetwork(videoDTO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appSubtitle;
	}

	/**
	 * Builds the cache path, creating the data folder before "subsv2" because mkdir makes one
	 * level at a time. For videoId "abc" with truesubs set the result is "<data>/subsv2/abc.txt",
	 * otherwise "abc.srt". The file itself is not created here.
	 */
	public static File getFileSubLocal(final VideoDTO videoDTO) {
		File file = new File(Constants.PATH_FOLDER_DATA);
		if (!file.exists()) {
			file.mkdir();
		}

		file = new File(Constants.PATH_FOLDER_DATA + "/subsv2");
		if (!file.exists()) {
			file.mkdir();
		}

		String fileName = videoDTO.videoId;
		if (videoDTO.truesubs) {
			fileName += ".txt";
		} else {
			fileName += ".srt";
		}
		file = new File(file, fileName);
		return file;
	}

	/**
	 * For videoId "abc", truesubs gives "<server>/bee_true_sub/abc.txt" and otherwise
	 * "<server>/speaking/abc_en.srt"; both read the server setting at call time.
	 */
	private String getLinkSubtitle(final VideoDTO videoDTO) {
		String url = null;
		if (videoDTO.truesubs) {
			url = serverBase() + "/bee_true_sub/" + videoDTO.videoId + ".txt";
		} else {
			url = serverBase() + "/speaking/" + videoDTO.videoId + "_en.srt";
		}
		return url;
	}
}
