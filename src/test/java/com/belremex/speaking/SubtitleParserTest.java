/*
 * Feeds subtitle text through the TextTrackImpl parsers and checks the parsed lines and the local
 * cache each parse writes. Each case uses its own VideoDTO id, because
 * S3DbManager.getFileSubLocal(video) names the cache file from it. JSON with millisecond times,
 * JSON with times in seconds, and SRT blocks are each parsed, then read back from the cache with
 * the matching reader. Broken input must give fewer lines or none, not an exception.
 */
package com.belremex.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belremex.speaking.dto.TextTrackImpl;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.model.S3DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class SubtitleParserTest {

    private static InputStream stream(String text) throws Exception {
        // Explicit UTF-8 bytes make the parser see the same bytes on any platform default charset.
        return new ByteArrayInputStream(text.getBytes("UTF-8"));
    }

    private static VideoDTO video(String id, boolean truesubs) {
        VideoDTO video = new VideoDTO();
        video.videoId = id;
        video.truesubs = truesubs;
        return video;
    }

    /** JSON subtitles: times are kept in ms, a broken entry is skipped, broken JSON gives nothing; second-based times keep their fraction. */
    @Test
    public void jsonSubtitles() throws Exception {
        VideoDTO video = video("json1", true);
        TextTrackImpl track = TextTrackImpl.parseSubtVTBByJavaServer(stream(
                "{\"subs\":[{\"text\":\"I want a [coffee].\",\"from\":\"1000\",\"to\":\"3200\"},"
                        + "{\"text\":\"no end\",\"from\":\"3300\"},"
                        + "{\"text\":\"Thanks\",\"from\":\"4000\",\"to\":\"5000\"}]}"), video);
        // Three entries go in; the middle one has no "to", so only two come out.
        assertEquals(2, track.getSubs().size());
        assertEquals(1000, track.getSubs().get(0).from);
        assertEquals(3200, track.getSubs().get(0).to);
        // The kept "Thanks" entry gets id 2, not 3, so ids count the kept lines rather than the
        // source entries.
        assertEquals(2, track.getSubs().get(1).id);
        // The parse has already written the cache, so reading it back must give the same two
        // lines.
        assertEquals(2, TextTrackImpl.readVTBfromLocal(S3DbManager.getFileSubLocal(video), video).getSubs().size());

        // Text that is not JSON gives an empty track rather than an exception.
        assertEquals(0, TextTrackImpl.parseSubtVTBByJavaServer(stream("not json"), video("json2", true)).getSubs().size());

        // seconds with a short fraction: "1.5" is 1500 ms, and the end is start + duration
        track = TextTrackImpl.parseSubtitleByVoiceTube(stream(
                "{\"subs\":[{\"text\":\"Hi\",\"start\":\"1.5\",\"duration\":\"2.25\",\"orgId\":\"a\"}]}"));
        assertEquals(1500, track.getSubs().get(0).from);
        // The end is (1.5 + 2.25) s = 3.75 s, which is 3750 ms.
        assertEquals(3750, track.getSubs().get(0).to);
    }

    /** SRT subtitles: blocks become lines, extra blank lines are skipped; a broken timeline keeps the lines before it and drops the cache. */
    @Test
    public void srtSubtitles() throws Exception {
        VideoDTO video = video("srt1", false);
        TextTrackImpl track = TextTrackImpl.parseListTextTrack(stream(
                "1\n00:00:01,000 --> 00:00:03,200\nHello there\n\n\n2\n00:01:02,500 --> 00:01:04,000\nTwo\nlines\n\n\n"), video);
        assertEquals(2, track.getSubs().size());
        // 00:01:02,500 is 62 s plus 500 ms, so 62500 ms.
        assertEquals(62500, track.getSubs().get(1).from);
        // The text lines of one block are joined, each keeping its newline, so "Two" and "lines"
        // give "Two\nlines\n".
        assertEquals("Two\nlines\n", track.getSubs().get(1).text);
        assertEquals(2, TextTrackImpl.readTxtSubFromLocal(S3DbManager.getFileSubLocal(video), video).getSubs().size());

        VideoDTO broken = video("srt2", false);
        track = TextTrackImpl.parseListTextTrack(stream(
                "1\n00:00:01,000 --> 00:00:03,200\nHello\n\n2\nno timeline\nText\n"), broken);
        // The first block is kept; the block with no timeline and everything after it is dropped.
        assertEquals(1, track.getSubs().size());
        // A failed parse leaves no cache file for that video, while the earlier good video's cache
        // at the next line stays in place.
        assertFalse(S3DbManager.getFileSubLocal(broken).exists());
        assertTrue(S3DbManager.getFileSubLocal(video).exists());
    }
}
