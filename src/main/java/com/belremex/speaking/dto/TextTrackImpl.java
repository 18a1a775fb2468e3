/*
 * Loads a video's subtitles into an ordered list of Line entries whose from and to are in
 * milliseconds, then turns them into a coloured transcript or a list of bracketed words. Lines
 * come from SRT-style blocks (index, "start --> end" timeline, text ended by a blank line) or from
 * JSON holding a "subs" array. The network parsers also write what they read to the video's local
 * subtitle file, which readTxtSubFromLocal and readVTBfromLocal later read back. Most failures are
 * caught and printed, leaving a track with the lines read so far.
 */
package com.belremex.speaking.dto;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.belremex.speaking.model.S3DbManager;
import com.belremex.speaking.utils.KunKunLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextTrackImpl {

    /**
     * Lines in input order; each parser sets Line.id from the position, and a skipped JSON entry
     * leaves a gap in the ids.
     */
    List<Line> subtitles = new LinkedList<Line>();

    /**
     * Returns the shared list as the two builders below left it, without rebuilding it.
     */
    public List<String> listWords() {
        return words;
    }

    /**
     * Appends every line's bracketed words to the shared list and returns it. Nothing is cleared
     * first, so a second call of this or creatListWords adds every word again.
     */
    public List<String> getNumWordRandom() {
        for (int i = 0; i < getSubs().size(); i++) {
            Line line = subtitles.get(i);
            words.addAll(getVocaFromText(line.text));
        }
        return words;
    }

    /**
     * Shared by listWords, getNumWordRandom and creatListWords; duplicates are kept.
     */
    List<String> words = new ArrayList<String>();

    /**
     * Same steps as getNumWordRandom, appending to the same shared list.
     */
    public List<String> creatListWords() {
        for (int i = 0; i < getSubs().size(); i++) {
            Line line = subtitles.get(i);
            words.addAll(getVocaFromText(line.text));
        }
        return words;
    }

    /**
     * Converts "hh:mm:ss,mmm" to milliseconds, e.g. "00:01:02,500" gives 60000 + 2000 + 500 =
     * 62500. A missing colon or comma, or a non-numeric part, throws to the caller's catch.
     */
    private static long parse(String str) {

        String[] tokens = str.split(":");

        long hour = Long.parseLong(tokens[0].trim());
        long min = Long.parseLong(tokens[1].trim());
        long sec = Long.parseLong(tokens[2].split(",")[0].trim());
        long mls = Long.parseLong(tokens[2].split(",")[1].trim());

        return hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000 + mls;
    }

    /**
     * get the words enclosed in square brackets from a text
     */
    private List<String> getVocaFromText(String text) {
        List<String> listWord = new ArrayList<String>();
        // Takes the text between each "[" and the next "]", e.g. "I [run] to [school]" gives run
        // and school. Each "[" needs a "]" after it, or substring gets end -1 and throws.
        int start = text.indexOf("[");
        while (start != -1) {
            int end = text.indexOf("]", start);
            String word = text.substring(start + 1, end);

            listWord.add(word);
            start = text.indexOf("[", end);

        }

        return listWord;

    }

    /**
     * Reads SRT-style blocks as UTF-8, adds one Line per block and writes each block to the
     * video's local file with one blank line after it, the layout readTxtSubFromLocal expects. On
     * any exception the local file is deleted and the lines parsed so far are still returned.
     */
    public static TextTrackImpl parseListTextTrack(InputStream is,
                                                   VideoDTO videoDTO) {
        TextTrackImpl textTrackImpl = new TextTrackImpl();

        File localFile = S3DbManager.getFileSubLocal(videoDTO);

        try {
            LineNumberReader r = new LineNumberReader(new InputStreamReader(is,
                    "UTF-8"));
            PrintWriter pw = new PrintWriter(localFile);
            String index;
            int id = 0;

            while ((index = r.readLine()) != null) {
                // Blank lines between or after blocks are skipped, so they are not read as an index.
                if (index.trim().equals("")) continue;

                // Written as read, so a failure part-way would leave a partial copy; the catch
                // blocks delete it.
                pw.write(index + "\n");

                // read timeline
                String timeline = r.readLine();
                pw.write(timeline + "\n");

                // read text
                String lineSub = "";

                String line;
                // Text may span several lines, joined with "\n" until a blank line or the end of
                // the stream.
                while ((line = r.readLine()) != null) {
                    if (line.trim().equals("")) {
                        break;
                    } else {
                        lineSub += line + "\n";

                    }
                }
                pw.write(lineSub + "\n");

                // E.g. "00:00:01,000 --> 00:00:03,500" gives from 1000 and to 3500; a timeline
                // without "-->" throws and ends the whole parse.
                long startTime = TextTrackImpl.parse(timeline.split("-->")[0]);
                long endTime = TextTrackImpl.parse(timeline.split("-->")[1]);
                Line lineText = new Line(startTime, endTime, lineSub);
                lineText.id = id;
                textTrackImpl.getSubs().add(lineText);
                id++;

                KunKunLog.e(KunKunLog.LOG_TAG, "StartTime " + startTime
                        + "EndTime " + endTime);

            }
            pw.flush();
            pw.close();
            r.close();

        } catch (IOException ex) {
            localFile.delete();
            ex.printStackTrace();
        } catch (Exception ex) {
            localFile.delete();
            ex.printStackTrace();
        }

        return textTrackImpl;
    }

    /**
     * Reads JSON with a "subs" array whose entries carry "text" and "from"/"to" already in
     * milliseconds. Lines are joined without newlines both for parsing and for the local copy,
     * which readVTBfromLocal reads back the same way.
     */
    public static TextTrackImpl parseSubtVTBByJavaServer(InputStream ips,
                                                         VideoDTO videoDTO) {
        TextTrackImpl textTrackImpl = new TextTrackImpl();
        StringBuilder result = new StringBuilder();

        File localFile = S3DbManager.getFileSubLocal(videoDTO);
        try {

            PrintWriter pw = new PrintWriter(localFile);

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(ips));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
                pw.write(line);
            }
            JSONObject json = new JSONObject(result.toString());

            JSONArray jsonListSub = json.getJSONArray("subs");

            // An entry with a missing key or a non-numeric time is skipped on its own; the others
            // still load.
            for (int i = 0; i < jsonListSub.length(); i++) {
                try {
                    JSONObject subsObject = jsonListSub.getJSONObject(i);

                    Line lineText = new Line();
                    lineText.id = i;
                    lineText.text = subsObject.getString("text");
                    lineText.from = Long.parseLong(subsObject.getString("from"));
                    lineText.to = Long.parseLong(subsObject.getString("to"));
                    textTrackImpl.subtitles.add(lineText);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            pw.flush();
            pw.close();

            bufferedReader.close();

        } catch (IOException ex) {
            localFile.delete();
            ex.printStackTrace();
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return textTrackImpl;
    }

    /**
     * Same "subs" layout, but "start" and "duration" are seconds read by parseVTB, and nothing
     * goes to a local file. E.g. start "3.5" and duration "2" give from 3500 and to 5500.
     */
    public static TextTrackImpl parseSubtitleByVoiceTube(InputStream ips) {

        TextTrackImpl textTrackImpl = new TextTrackImpl();
        StringBuilder result = new StringBuilder();

        try {

            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(ips));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);

            }
            JSONObject json = new JSONObject(result.toString());

            JSONArray jsonListSub = json.getJSONArray("subs");

            for (int i = 0; i < jsonListSub.length(); i++) {
                try {
                    JSONObject subsObject = jsonListSub.getJSONObject(i);

                    Line lineText = new Line();
                    lineText.id = i;
                    lineText.text = subsObject.getString("text");
                    lineText.from = parseVTB(subsObject.getString("start"));

                    lineText.to = lineText.from
                            + parseVTB(subsObject.getString("duration"));

                    // orgId is required; an entry without it is skipped even though its times were
                    // already parsed.
                    lineText.orgId = subsObject.getString("orgId");

                    textTrackImpl.subtitles.add(lineText);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            bufferedReader.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return textTrackImpl;
    }

    /**
     * The fraction is read as the first three digits of the seconds' fraction, e.g. "12.250" ->
     * 12250, "12.5" -> 12500 and "7" -> 7000.
     */
    private static long parseVTB(String str) {

        long timestamp = 0;
        if (str.contains(".")) {
            String[] parts = str.split("\\.");
            // Only "seconds.fraction" uses the fraction: "12." splits to one part and gives 12000,
            // and digits past the third are dropped, e.g. "1.23456" gives 1234.
            if (parts.length == 2) {
                timestamp = Long.parseLong(parts[0].trim()) * 1000
                        + Long.parseLong((parts[1].trim() + "00").substring(0, 3));

            } else {

                timestamp = Long.parseLong(parts[0].trim()) * 1000;

            }
        } else {
            timestamp = Long.parseLong(str.trim()) * 1000;
        }

        return timestamp;

    }

    /**
     * Reads back the copy written by parseListTextTrack. It does not skip blank lines before an
     * index, so it depends on exactly one blank line after each block. Only IOException is caught,
     * so a malformed timeline throws to the caller.
     */
    public static TextTrackImpl readTxtSubFromLocal(File location,
                                                    VideoDTO videoDTO) {

        TextTrackImpl textTrackImpl = new TextTrackImpl();
        // txt type
        try {
            LineNumberReader r = new LineNumberReader(
                    new FileReader(location));

            String index;
            int id = 0;

            while ((index = r.readLine()) != null) {
                // read timeline
                String timeline = r.readLine();

                // read text
                String lineSub = "";

                String line;
                while ((line = r.readLine()) != null) {
                    if (line.trim().equals("")) {
                        break;
                    } else {
                        lineSub += line + "\n";

                    }
                }

                long startTime = TextTrackImpl.parse(timeline.split("-->")[0]);
                long endTime = TextTrackImpl.parse(timeline.split("-->")[1]);
                Line lineText = new Line(startTime, endTime, lineSub);
                lineText.id = id;
                textTrackImpl.getSubs().add(lineText);
                id++;

                KunKunLog.e(KunKunLog.LOG_TAG, "StartTime " + startTime
                        + "EndTime " + endTime);

            }

            r.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return textTrackImpl;
    }

    /**
     * Reads back the JSON copy written by parseSubtVTBByJavaServer with the same per-entry
     * handling; any other failure leaves the lines read so far.
     */
    public static TextTrackImpl readVTBfromLocal(File location, VideoDTO videoDTO) {

        TextTrackImpl textTrackImpl = new TextTrackImpl();
        StringBuilder result = new StringBuilder();

        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(
                    location));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);

            }
            JSONObject json = new JSONObject(result.toString());

            JSONArray jsonListSub = json.getJSONArray("subs");
            for (int i = 0; i < jsonListSub.length(); i++) {
                try {
                    JSONObject subsObject = jsonListSub.getJSONObject(i);

                    Line lineText = new Line();
                    lineText.id = i;
                    lineText.text = subsObject.getString("text");
                    lineText.from = Long.parseLong(subsObject.getString("from"));
                    lineText.to = Long.parseLong(subsObject.getString("to"));
                    textTrackImpl.subtitles.add(lineText);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            bufferedReader.close();

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return textTrackImpl;
    }

    public List<Line> getSubs() {
        return subtitles;
    }

    /**
     * Builds the whole transcript, highlighting the line at the given index in red
     */
    public SpannableStringBuilder getTranscript(int index) {
        // Joins every line's text, trimmed and with brackets removed. A line starting with a
        // capital after text not ending in . , ! or ? gets ". " before it, otherwise a space:
        // "hello there" then "How are you" gives "hello there. How are you". The line at index is
        // red, the others black, and an index outside the list colours nothing red. An empty text
        // makes charAt(0) throw, and the catch returns what was built before that line.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            for (int i = 0; i < subtitles.size(); i++) {
                String text = subtitles.get(i).text.trim().replaceAll("\\[", "")
                        .replaceAll("\\]", "");
                char firstCharactor = text.charAt(0);
                if (i != 0 && spannableStringBuilder.length() >= 1) {
                    char lastCharactor = spannableStringBuilder.toString()
                            .trim()
                            .charAt(
                                    spannableStringBuilder.toString().trim()
                                            .length() - 1);
                    if (Character.isUpperCase(firstCharactor)
                            && lastCharactor != '.' && lastCharactor != ','
                            && lastCharactor != '!' && lastCharactor != '?') {
                        spannableStringBuilder.append(". ");
                    } else {
                        spannableStringBuilder.append(" ");
                    }
                }

                // Taken before appending so the colour covers only this line's text, not the
                // separator before it.
                int lineStart = spannableStringBuilder.length();
                spannableStringBuilder.append(text);
                if (i == index) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                    Color.RED), lineStart, spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                    Color.BLACK), lineStart, spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableStringBuilder;
    }

    /**
     * One subtitle line; from and to are milliseconds and text may hold several lines joined by
     * "\n".
     */
    public static class Line {
        public static final int NO_RECORD = 0;
        public static final int RECORDING = 1;
        public static final int RECORDED = 2;
        public long to;
        public long from;
        public String text;
        public String orgId;
        public boolean isShowRecord;
        public int stateRecord;
        public boolean isHideText;
        public int id;

        public Line() {
        }

        public Line(long from, long to, String text) {
            this.from = from;
            this.to = to;
            this.text = text;
        }

    }
}
