/*
 * Abstract H.264 encoder source built on Android MediaCodec; subclasses supply raw frames and
 * implement initSource, encoding start and stop, and the preview display. startCodec picks an AVC
 * encoder and an input color format, and prepareFrame converts YV12 frames into that layout.
 * encode first drains finished output, then queues one input frame, restarting the codec when a
 * retry or a bitrate change asks for it. drain turns output buffers into PacketDataGroups for the
 * client sink. From the first codec-config buffer it also stores SPS/PPS in the SDP track, strips
 * in-band SPS/PPS from key frames, and fragments large NAL units as FU-A packets.
 */
package com.veldano.streaming.source;

import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;

import com.veldano.streaming.core.SDPTrack;
import com.veldano.streaming.media.IDataSink;
import com.veldano.streaming.media.IDataSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@SuppressWarnings("deprecation")
public abstract class R5VideoSource implements IDataSource {
	private static String TAG = "R5VideoSource";
	
	public byte[] lastFrame;
	private MediaFormat format;
	/**
	 * Image format of incoming frames; prepareFrame converts only when it is YV12.
	 */
	protected int frameType = 0;
	/**
	 * Encoder color format picked in startCodec; 0 means none chosen, so prepareFrame leaves
	 * frames alone.
	 */
	protected int codecFrameType = 0;
	protected int frameSize = 0;

	protected MediaCodec mediaCodec = null;
	protected IDataSink client = null;
	protected int width = 320;
	protected int height = 240;
	/**
	 * Must be set before the first codec-config output, since drain writes sprop-parameter-sets
	 * into its fmtp.
	 */
	private volatile SDPTrack sdpTrack = null;
	protected int framerate = 15;
	/**
	 * Multiplied by framerate in drain to get the frame count between forced key frame requests,
	 * e.g. 5 × 15 = 75.
	 */
	protected int keyFramerate = 5;
	protected int bitrate = 256;
	private boolean closed = false; 
	/**
	 * Set by setBitrate; the next encode rebuilds the codec and clears it.
	 */
	private boolean reconfigure = false;
	/**
	 * Becomes true on the first codec-config buffer; after that encode drops frames while the
	 * client network is not ready.
	 */
	protected boolean videoCodecReady = false;
	/**
	 * Until the first key frame is output, key frames are requested after about 10 frames instead
	 * of the normal interval.
	 */
	protected boolean waitingForKeyframe = true;
	private int orientation = 0;

	private int outputIndex;
	private byte[] sps;
	private byte[] pps;

	/**
	 * Copies Y, then swaps the two quarter-size chroma planes, the same layout YV12toYUV420Planar
	 * produces; e.g. at 320x240, Y is 76800 bytes and each chroma plane is 19200. Needs even
	 * dimensions and arrays of at least width*height*3/2 bytes.
	 */
	public static byte[] SwapYV12toI420 (byte[] yv12bytes, byte[] i420bytes, int width, int height) {    
		System.arraycopy(yv12bytes, 0, i420bytes, 0,width*height);
		System.arraycopy(yv12bytes, width*height+width/2*height/2, i420bytes, width*height,width/2*height/2);
		System.arraycopy(yv12bytes, width*height, i420bytes, width*height+width/2*height/2,width/2*height/2);
		return i420bytes;
	}

	/**
	 * Interleaves chroma with the byte from the second YV12 chroma plane first and the byte from
	 * the first plane second in each pair.
	 */
	public static byte[] YV12ToSemiPlaner (byte[] input, byte[] output, int width, int height) {
		System.arraycopy(input, 0, output, 0,width*height);
		for (int i = 0; i < (width*height/4); i++) {
			output[width*height + i * 2] = input[width*height + width * height / 4 + i];
			output[width*height + i * 2 + 1] = input[width*height + i];
		}
		return output;
	}

	/**
	 * Writes the same interleaved layout as YV12ToSemiPlaner.
	 */
	public static byte[] YV12toNV21(byte[] input, byte[] output, int width, int height) {
		final int size = width * height;
		final int quarter = size / 4;
		System.arraycopy(input, 0, output, 0,width*height);
		for (int i = 0; i < quarter; i++) {  
			output[size + i*2] = input[size + i + quarter];  // cb 
			output[size + i*2 + 1] = input[size + i];        // cr  
		}  
		return output;  
	}  

	public static byte[] YV12toYUV420PackedSemiPlanar(byte[] input, byte[] output, int width, int height) {
		/*
		 * COLOR_TI_FormatYUV420PackedSemiPlanar is NV12
		 * We convert by putting the corresponding U and V bytes together (interleaved).
		 */
		final int frameSize = width * height;
		final int qFrameSize = frameSize/4;

		System.arraycopy(input, 0, output, 0,width*height);

		for (int i = 0; i < qFrameSize; i++) {
			output[frameSize + i*2] = input[frameSize + i + qFrameSize]; // Cb (U)
			output[frameSize + i*2 + 1] = input[frameSize + i]; // Cr (V)
		}

		return output;
	}
	
	public static byte[] YV12toYUV420Planar(byte[] input, byte[] output, int width, int height) {
	  /*
	   * COLOR_FormatYUV420Planar is I420 which is like YV12, but with U and V reversed.
	   * So we just have to reverse U and V.
	   */
	  final int frameSize = width * height;
	  final int qFrameSize = frameSize/4;

	  System.arraycopy(input, 0, output, 0,frameSize); // Y
	  System.arraycopy(input, frameSize, output, frameSize + qFrameSize, qFrameSize); // Cr (V)
	  System.arraycopy(input, frameSize + qFrameSize, output, frameSize, qFrameSize); // Cb (U)

	  return output;
	}

	/**
	 * Returns the first encoder in codec-list order that supports mimeType, ignoring case, or null
	 * if there is none.
	 */
	private static MediaCodecInfo findEncoder(String mimeType) {
		int encoders = MediaCodecList.getCodecCount();
		for (int i = 0; i < encoders; i++) {
			MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
			if (info.isEncoder()) {
				String[] types = info.getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(mimeType))
						return info;
				}
			}
		}
		return null;
	}

	/**
	 * Does nothing below KitKat; otherwise asks the running codec for a sync frame and restarts
	 * the key frame pacing count.
	 */
	public void RequestKeyFrame() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Bundle b = new Bundle();
			b.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
			mediaCodec.setParameters(b);
			keyFrameCounter = 0;
		}
	}


	/**
	 * fr and kf go only into the format; the framerate and keyFramerate fields used for key frame
	 * pacing are not changed here.
	 */
	void startCodec(int w, int h, int fr, int kf, int br) {
		// -1 stays if the encoder lists no color formats, and prepareFrame then takes its fallback
		// swap branch because -1 is not 0.
		codecFrameType = -1;
		
		width = w;
		height = h;
		bitrate = br;
		// The subclass prepares its source after the new size and bitrate are stored and before
		// the encoder is looked up.
		initSource();

		MediaCodecInfo mediaCodecInfo = findEncoder("video/avc");

		if (mediaCodecInfo == null) {
			// Without an AVC encoder the whole process exits.
			Log.w("AvcEncoder", "FATAL: no avc encoder");
			System.exit(1);
			return;
		}

		int wmax = w * h / 2;

		format = MediaFormat.createVideoFormat("video/avc", width, height);

		format.setInteger("height", height);
		format.setInteger("width", width);
		format.setInteger("max-input-size", 0);
		format.setInteger("bitrate", bitrate);
		format.setInteger("frame-rate", fr);
		format.setInteger("i-frame-interval", kf);

		MediaCodecInfo.CodecCapabilities caps = mediaCodecInfo.getCapabilitiesForType("video/avc");

		for (MediaCodecInfo.CodecProfileLevel profileLevel: caps.profileLevels) {
			Log.d("Codecs", "\tProfile " + profileLevel.profile);
			Log.d("Codecs", "\tLevel " + profileLevel.level);
		}

		// Planar, semi-planar and TI packed semi-planar end the scan at once. Any other format is
		// kept only as a fallback while scanning continues, so the list [other, SemiPlanar] ends
		// on SemiPlanar, and a list of only unknown formats ends on its last entry.
		for (int i: caps.colorFormats) {
			if (i != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
					&& i != MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
				if (i == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar) {
					// Already being converted
					format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar);
					codecFrameType = i;
					break;
				}
				else {
					// Take it for now, but keep looking for one of the converted formats
					format.setInteger(MediaFormat.KEY_COLOR_FORMAT, i);
					codecFrameType = i;
				}
			}
			else {
				// Already being converted
				format.setInteger(MediaFormat.KEY_COLOR_FORMAT, i);
				codecFrameType = i;
				break;
			}
		}

		Log.d("Codecs", "choosen color format " + Integer.toHexString(codecFrameType));

		// Failures are only printed; if mediaCodec stays null, encode returns early and every
		// frame is dropped.
		try {
			mediaCodec = MediaCodec.createEncoderByType("video/avc");
			mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			mediaCodec.start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.d("Codecs", "video codec started.");
	}

	public void close() {
		try {
			// Set before the null check so encode stops even when no codec was ever created.
			closed = true;
			if (mediaCodec == null)
				return;
			mediaCodec.stop();
			mediaCodec.release();
			mediaCodec=null;
		} catch(Exception e) {e.printStackTrace();}
	};

	/**
	 * Returns true when encode should call again at once: a buffer was consumed without end of
	 * stream, or the buffers or format changed. Returns false when no output is ready or an error
	 * occurs.
	 */
	public boolean drain() {
		try {
			ByteBuffer[] encoderOutputBuffers = mediaCodec.getOutputBuffers();

			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			// Waits at most 10 microseconds for output.
			outputIndex = mediaCodec.dequeueOutputBuffer(info, 10);
			if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
				// no output available yet
				return false;
			} else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				// not expected for an encoder
				encoderOutputBuffers = mediaCodec.getOutputBuffers();
				Log.d(TAG, "decoder output buffers changed");
				return true;
			} else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				// should happen before receiving buffers, and should only happen once
				MediaFormat newFormat = mediaCodec.getOutputFormat();
				Log.d(TAG, "encoder output format changed: " + newFormat);
				return true;
			} else if (outputIndex < 0) {
				// let's ignore it
				Log.d(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
						outputIndex);
				return false;
			} else {
				ByteBuffer encoderOutputBuffer = encoderOutputBuffers[outputIndex];
				if (encoderOutputBuffer == null) {
					Log.d(TAG, "encoderOutputBuffer " + outputIndex + " was null");
					return false;
				}

				// It's usually necessary to adjust the ByteBuffer values to match BufferInfo.
				if (info.size != 0) {
					((Buffer) encoderOutputBuffer).position(info.offset + 4);
					((Buffer) encoderOutputBuffer).limit(info.offset + info.size);
					byte[] encodedData =  new byte[info.size - 4];
					encoderOutputBuffer.get(encodedData);

					// Searches from index 1 for a 4-byte start code followed by NAL type 8 (PPS).
					// The bytes before it become the SPS and the bytes after the code the PPS;
					// e.g. a 10-byte SPS, the code, then the PPS gives i = 10.
					if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						// Split the codec config into SPS & PPS.
						for (int i = 1; i < encodedData.length; i++)
						{
							if (i < encodedData.length - 4)
							{
								if (encodedData[i] != 0 || encodedData[i + 1] != 0 || encodedData[i + 2] != 0 || encodedData[i + 3] != 1)
									continue;
								if ((encodedData[i + 4] & 0x1f) != 8)
									continue;
								sps = new byte[i];
								System.arraycopy(encodedData, 0, sps, 0, i);
								pps = new byte[encodedData.length - (i + 4)];
								System.arraycopy(encodedData, i + 4, pps, 0, encodedData.length - (i + 4));
								break;
							}
						}

						String spsB64 = Base64.encodeToString(sps, Base64.NO_WRAP); 
						String ppsB64 = Base64.encodeToString(pps, Base64.NO_WRAP);
						
						System.out.println(spsB64.toString());
						System.out.println(ppsB64.toString());
						
						// Only the first config buffer notifies the client and writes
						// sprop-parameter-sets, so client and sdpTrack must be set by then.
						if(!videoCodecReady) {
							videoCodecReady = true;
							client.videoCodecReady();
							sdpTrack.fmtp.parameters.put("sprop-parameter-sets", spsB64+","+ppsB64);
						}
					}
					else
					{
						IDataSink.PacketDataGroup group = new IDataSink.PacketDataGroup();
						byte[] outData = encodedData;
						// A key frame that begins with an SPS (type 7) is scanned for a 4-byte or
						// 3-byte start code before an IDR slice (type 5). Only that slice is kept,
						// dropping the in-band SPS/PPS.
						if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
							if ((encodedData[0] & 0x1f) == 7)
							{
								// Looks like we are getting keyframe, make sure it looks legit...
								for (int i = 1; i < encodedData.length; i++)
								{
									if (i < encodedData.length - 4)
									{
										if (encodedData[i] != 0 || encodedData[i + 1] != 0)
											continue;
										if (encodedData[i + 2] == 0)
										{
											if (encodedData[i + 3] != 1)
												continue;
											if ((encodedData[i + 4] & 0x1f) != 5)
												continue;
											outData = new byte[encodedData.length - (i + 4)];
											System.arraycopy(encodedData, i + 4, outData, 0, outData.length);
										}
										else if (encodedData[i + 2] == 1)
										{
											if ((encodedData[i + 3] & 0x1f) != 5)
												continue;
											outData = new byte[encodedData.length - (i + 3)];
											System.arraycopy(encodedData, i + 3, outData, 0, outData.length);
										}
										else
											continue;
										group.setKey(true);
										break;
									}
								}
							}
						}
						// The NAL header keeps the type in the low 5 bits and NRI in bits 5–6;
						// both are reused in FU-A headers.
						int type = (outData[0] & 0x1f);
						int nri = (outData[0] >> 5) & 0x3;

						if ( type == 5 ) {
							keyFrameCounter = 0;
							group.setKey(true);
						}
						
						if(group.isKeyFrame()) {
							waitingForKeyframe = false;
						}

						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							// The count is compared before it increments: with defaults 5 and 15
							// the limit is 75, so a request goes out once the count passes 75, or
							// once it passes 10 while still waiting for a key frame.
							if (keyFrameCounter++ > (waitingForKeyframe ? 10 : (keyFramerate * framerate))) {
								RequestKeyFrame();
								keyFrameCounter = 0;
							}
						}

						// FU-A packets carry indicator NRI|28 and a header with start bit 0x80 on
						// the first fragment and end bit 0x40 on the last. The first fragment
						// drops the NAL header byte and carries bytes 1–1999, middle ones 1999
						// bytes each. For 5000 bytes: 1–1999, 2000–3998, then 1001 bytes. The loop
						// always ends in the last-fragment branch, the only place the group is
						// written.
						if(outData.length>2000)
						{
							// Split the NAL unit into FU-A fragments
							IDataSink.PacketData packet = new IDataSink.PacketData();
							packet.outData = new byte[2001];
							packet.outData[0] = (byte)((nri << 5) | 0x1c);
							packet.outData[1] = (byte)(0x80 | type);
							System.arraycopy(outData, 1, packet.outData, 2, 1999);
							group.packets.add(packet);
							int off = 2000;
							while (off < outData.length)
							{
								if (outData.length - off > 1999)
								{
									packet = new IDataSink.PacketData();
									packet.outData = new byte[2001];
									packet.outData[0] = (byte)((nri << 5) | 0x1c);
									packet.outData[1] = (byte)(0 | type);
									System.arraycopy(outData, off, packet.outData, 2, 1999);
									group.packets.add(packet);
									off += 1999;
								}
								else
								{
									int len = outData.length - off;
									packet = new IDataSink.PacketData();
									packet.outData = new byte[len + 2];
									packet.outData[0] = (byte)((nri << 5) | 0x1c);
									packet.outData[1] = (byte)(0x40 | type);
									System.arraycopy(outData, off, packet.outData, 2, len);
									group.source = this;
									group.packets.add(packet);
									group.timeUS = info.presentationTimeUs;
									client.write(group);
									break;
								}
							}
						}
						else
						{
							// A NAL unit of at most 2000 bytes goes out whole in one packet.
							group.source = this;
							group.timeUS = info.presentationTimeUs;
							IDataSink.PacketData packet = new IDataSink.PacketData();
							packet.outData = outData.clone();
							group.packets.add(packet);
							client.write(group);
						}
					}
				}

				// The buffer goes back to the codec only after its data is copied; end of stream
				// stops encode's drain loop.
				mediaCodec.releaseOutputBuffer(outputIndex, false);
				// no output buffer held any more
				outputIndex = -4;
				return (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0;
			}
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	long timestamp = 0;
	/**
	 * Frames output since the last key frame or key frame request; drives the pacing in drain.
	 */
	int keyFrameCounter = 0;

	/**
	 * Synchronized, so draining, codec restarts and input queueing never overlap between threads.
	 */
	public synchronized void encode(byte[] fr, long pts, boolean retry) {		
		// Output is drained before each input so the encoder keeps input buffers free; any
		// exception here drops the frame.
		try {
			while (!closed && drain());
		}
		catch (Exception e)
		{
			return;
		}

		if(closed)
			return;

		if(videoCodecReady && !client.networkIsReady())
			return;

		try {
			if(mediaCodec == null)
				return;

			if(retry || reconfigure) {					
				Log.d("VCodec", "Resetting encoding");

				// max-input-size is 1.5 × width × height, e.g. 320x240 gives 76800 + 38400 =
				// 115200.
				int wmax = height * width;
				int fmax = wmax / 2;
				
				format.setInteger("height", height);
				format.setInteger("width", width);
				format.setInteger("max-input-size", wmax + fmax);
				format.setInteger("bitrate", bitrate);
				
				// The rebuilt codec reuses the stored format, keeping the chosen color format.
				// videoCodecReady stays true, so its new config buffer does not rewrite
				// sprop-parameter-sets.
				mediaCodec.stop();
				mediaCodec.release();
				mediaCodec=null;					

				try {
					mediaCodec = MediaCodec.createEncoderByType("video/avc");
					mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
					mediaCodec.start();
				}
				catch (Exception e) {
					e.printStackTrace();
					return;
				}
				
				reconfigure = false;
			}

			// If no input buffer frees up within 10 microseconds, the frame is dropped.
			int idx = mediaCodec.dequeueInputBuffer(10);

			if (idx>=0) {
				ByteBuffer inputBuffer = mediaCodec.getInputBuffers()[idx];
				((Buffer) inputBuffer).clear();
				// A frame larger than the input buffer is dropped.
				if(inputBuffer.capacity() < fr.length)
					return;

				((Buffer) inputBuffer).limit(fr.length);

				inputBuffer.put(fr);
				mediaCodec.queueInputBuffer(idx, 0, fr.length, pts, 0);
			}
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public abstract void setPreviewDisplay(SurfaceHolder display);

	/**
	 * Converts only when an encoder format was chosen and frames are YV12; otherwise frameDst is
	 * left untouched. The else branch covers -1 and any fallback format.
	 */
	public void prepareFrame(byte[] frameSrc, byte[] frameDst) {
		if(codecFrameType != 0 && frameType == ImageFormat.YV12)
		{
			if(codecFrameType == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar) {
				YV12toYUV420PackedSemiPlanar(frameSrc, frameDst, width, height);
			}
			else if(codecFrameType == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
				YV12ToSemiPlaner(frameSrc, frameDst, width, height);
			}		
			else if(codecFrameType == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
				YV12toYUV420Planar(frameSrc, frameDst, width, height);
			}	
			else {
				SwapYV12toI420(frameSrc, frameDst, width, height);
			}
		}
	}

	public int getFrameSize() {
		return frameSize;
	}

	public abstract void startEncoding();		

	public abstract void stopEncoding();

	public int getBitrate() {
		return bitrate;
	}

	public IDataSink getClient() {
		return client;
	}

	public int getFramerate() {
		return framerate;
	}

	public int getHeight() {
		return height;
	}

	public int getKeyFramerate() {
		return keyFramerate;
	}

	@Override
	public String getName() {
		return "H264 Encoder";
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	public SDPTrack getSDPTrack() {
		return sdpTrack;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * The new bitrate reaches the encoder only when the next encode rebuilds it.
	 */
	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
		this.reconfigure = true;
	}

	public void setClient(IDataSink client) {
		this.client = client;
	}

	public void setFrameType(int ft) {
		frameType = ft;
	}

	/**
	 * Here this changes only key frame pacing; the codec's frame-rate key is set in startCodec.
	 */
	public void setFramerate(int framerate) {
		this.framerate = framerate;
	}

	/**
	 * Width and height drive the frame conversions and the codec rebuild in encode; startCodec
	 * overwrites both.
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setKeyFramerate(int keyFramerate) {
		this.keyFramerate = keyFramerate;
	}
	
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public void setSDPTrack(SDPTrack track) {
		sdpTrack = track;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Called by startCodec after width, height and bitrate are stored.
	 */
	protected abstract void initSource();

}
