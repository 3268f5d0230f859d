/*
 * Drives VideoEncoderService through its selectors on fake Robolectric codecs, checking that video
 * frames are encoded, that keyframes can be forced, and that audio channels take what native
 * supplies. Each test registers a fresh service as the only endpoint, and the @After hook sends
 * 161 before unregistering. addCodecs lists an H.264 encoder and installs encoder callbacks that
 * record each input's size and emit a fixed packet, so tests count inputs through videoIn and
 * audioIn. The private encoder field is read by reflection to inspect the AvcEncoder's state.
 */
package com.garbelio.webcam;

import static com.garbelio.webcam.ControlHandlersTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import com.garbelio.webcam.control.VideoEncoderService;
import com.garbelio.webcam.utils.AvcEncoder;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/** H.264 and AAC encoding as native drives it (selectors 151–161), on Robolectric's codecs. */
@RunWith(RobolectricTestRunner.class)
public class EncoderServiceTest {
  /**
   * Sizes of the inputs fed to the fake video and audio codecs, one entry per codec call.
   */
  final List<Integer> videoIn = new ArrayList<>();
  final List<Integer> audioIn = new ArrayList<>();
  VideoEncoderService service;

  @Before
  public void register() {
    service = new VideoEncoderService();
    Interop.instance.endpoints.clear(); // endpoints left by screens of earlier tests
    Interop.registerEndpoint(service);
  }

  @After
  public void unregister() {
    // 161 drops the video encoder, as the first test shows, and it is sent even after a failed
    // test, before the endpoint is removed.
    Interop.instance.onRcvMessage(161, new byte[0]);
    Interop.unregisterEndpoint(service);
  }

  static ByteBuffer args(int size) {
    return Interop.prepareBuffer(size);
  }

  /** Lists an H.264 encoder "test.avc.encoder" (baseline, level 3) with the codec list. */
  public static void listAvcEncoder() {
    MediaFormat avc = new MediaFormat();
    avc.setString(MediaFormat.KEY_MIME, "video/avc");
    CodecProfileLevel baseline = new CodecProfileLevel();
    baseline.profile = CodecProfileLevel.AVCProfileBaseline;
    baseline.level = CodecProfileLevel.AVCLevel3;
    // The listed encoder offers only color format 21, and its name matches the one given to
    // ShadowMediaCodec.addEncoder below.
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.encoder")
        .setIsEncoder(true).setCapabilities(CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
            .setIsEncoder(true).setColorFormats(new int[] {21})
            .setProfileLevels(new CodecProfileLevel[] {baseline}).build()).build());
  }

  void addCodecs() {
    listAvcEncoder();
    // Each video input buffer holds one 320x240 frame at 12 bits per pixel, 320*240*3/2 = 115200
    // bytes, and every input yields the same fixed five-byte packet.
    ShadowMediaCodec.addEncoder("test.avc.encoder", new ShadowMediaCodec.CodecConfig(
        320 * 240 * 3 / 2, 64, (in, out) -> {
          videoIn.add(in.remaining());
          out.put(new byte[] {0, 0, 0, 1, 0x65});
        }));
    // Audio input buffers are 2048 bytes, which is the size 154 later reports for a ready channel.
    ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(2048, 64,
        (in, out) -> {
          audioIn.add(in.remaining());
          out.put(new byte[] {0x21, 0x10});
        }));
  }

  AvcEncoder encoder() throws Exception {
    Field f = VideoEncoderService.class.getDeclaredField("encoder");
    f.setAccessible(true);
    return (AvcEncoder) f.get(service);
  }

  @Test
  public void videoFrameIsEncodedAndKeyframesForced() throws Exception {
    addCodecs();
    // 153 takes the height and then the width, and replies 1 once an encoder exists for that size.
    assertEquals(1, call(153, args(8).putInt(240).putInt(320)).getInt()); // height, width
    // 160 submits a frame as an 8-byte timestamp, then the width and the height.
    call(160, args(16).putLong(1000).putInt(320).putInt(240));
    assertEquals(1, videoIn.size());
    AvcEncoder encoder = encoder();
    assertEquals(1000, encoder.lastTimestamp); // the first frame went in as a keyframe
    assertEquals(1000, encoder.outputInfo.getPresentationTimeUs()); // and its packet came out

    // 151 asks for a keyframe, and the flag stays set until the next frame is encoded.
    call(151, args(0));
    assertTrue(encoder.missingSyncFrame);
    call(160, args(16).putLong(2000).putInt(320).putInt(240));
    assertFalse(encoder.missingSyncFrame);
    assertEquals(2, videoIn.size());

    // the same size reuses the encoder, another size builds a new one
    assertEquals(1, call(153, args(8).putInt(240).putInt(320)).getInt());
    // The same object comes back, so no new encoder was made for an unchanged 320x240.
    assertEquals(encoder, encoder());
    call(161, args(0));
    assertNull(encoder());
  }

  @Test
  public void audioChannelEncodesWhatNativeSupplies() {
    addCodecs();
    // 154 replies with the channel's input buffer size, which is 0 while the channel has no
    // encoder.
    assertEquals(0, call(154, args(8).putLong(7)).getInt()); // no encoder for the channel yet
    // 158 creates the channel's AAC encoder and replies 1.
    assertEquals(1, call(158, args(8).putLong(7)).getInt());
    assertEquals(2048, call(154, args(8).putLong(7)).getInt());
    // two buffers' worth and a half: two buffers consumed
    assertEquals(4096, call(157, args(20).putLong(7).putInt(5000).putLong(500)).getInt());
    assertEquals(2, audioIn.size());
    call(155, args(8).putLong(7));
    call(159, args(8).putLong(7));
    assertEquals(0, call(154, args(8).putLong(7)).getInt());
  }
}
