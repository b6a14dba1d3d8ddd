package com.iceteck.silicompressorr;

import android.content.Context;
import android.net.Uri;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.LanczosResampler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * Stand-in for SiliCompressor, which no registry reachable here serves, with only the members
 * that screenRecord calls. It hands the work on to JCodec: it decodes the source video, scales
 * each frame and writes an H.264 .mp4 into the destination folder. JCodec's encoder sets its own
 * rate, so the bitrate is taken and not used. A source that cannot be read throws.
 */
public class SiliCompressor {
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /** Keeps the source's size. */
    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException, IOException, JCodecException {
        return compress(NIOUtils.readableChannel(new File(videoFilePath)), destinationDir, null);
    }

    /** Reads a file:// or content:// Uri, or a plain path. */
    public String compressVideo(Uri videoContentUri, String destinationDir, int width, int height, int bitrate) throws URISyntaxException, IOException, JCodecException {
        Size size = new Size(width, height);
        if (videoContentUri.getScheme() == null) {
            return compress(NIOUtils.readableChannel(new File(videoContentUri.getPath())), destinationDir, size);
        }
        try (InputStream in = context.getContentResolver().openInputStream(videoContentUri)) {
            return compress(ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(in.readAllBytes())), destinationDir, size);
        }
    }

    private String compress(SeekableByteChannel source, String destinationDir, Size size) throws IOException, JCodecException {
        try {
            FrameGrab grab = FrameGrab.createFrameGrab(source);
            DemuxerTrackMeta meta = grab.getVideoTrack().getMeta();
            File dir = new File(destinationDir);
            dir.mkdirs();
            File out = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(out,
                    (int) Math.max(1, Math.round(meta.getTotalFrames() / meta.getTotalDuration())));
            for (Picture frame = grab.getNativeFrame(); frame != null; frame = grab.getNativeFrame()) {
                frame = frame.cropped();
                Size to = size != null ? size : new Size(frame.getWidth(), frame.getHeight());
                Picture scaled = Picture.create(to.getWidth(), to.getHeight(), frame.getColor());
                new LanczosResampler(new Size(frame.getWidth(), frame.getHeight()), to).resample(frame, scaled);
                Picture rgb = Picture.create(to.getWidth(), to.getHeight(), ColorSpace.RGB);
                ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(scaled, rgb);
                encoder.encodeNativeFrame(rgb);
            }
            encoder.finish();
            return out.getPath();
        } finally {
            source.close();
        }
    }
}
