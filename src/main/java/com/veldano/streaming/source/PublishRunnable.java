/*
 * Runs the publishing loop on its own thread, merging encoded video and audio packet groups from
 * the publisher's two queues into the stream in timestamp order. Each pass waits until every
 * active source has a group queued. It then sends the audio groups that are not later than the
 * head video group. Last, it writes that video group and any following groups with the same
 * timestamp. State is shared through the publisher: its doRun flag, both queues and the stream.
 * The finally block stops the stream, stops the audio controller if it is running, and closes the
 * codec, whether the loop ended through doRun or an exception.
 */
package com.veldano.streaming.source;

import android.util.Log;

import com.veldano.streaming.media.IDataSink;

import java.util.List;

/* package */ class PublishRunnable implements Runnable
{
	final R5Publisher publisher;

	PublishRunnable(R5Publisher publisher)
	{ this.publisher = publisher; }

	@Override
	public void run()
	{
		Log.d("publisher", "starting mux");

		// Both loops run until another thread clears this flag.
		publisher.doRun = true;

		// Start of publishing, used to drop audio during the first 500 ms.
		long time = System.currentTimeMillis();

		try {
			packetLoop:
			while (publisher.doRun) {
				try {
					boolean networkIsReady = publisher.stream.getNetworkIsReady();
					boolean wrote = false;
					while (publisher.doRun) {
						// Interleaving by timestamp needs a head group from each active source, so
						// the loop polls every 3 ms until both queues have one.
						if (publisher.videosource != null && publisher.videoQueue.peek() == null || publisher.audiosource != null && publisher.audioQueue.peek() == null) {
							try {
								Thread.sleep(3);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							long minTS = 0;
							networkIsReady = publisher.stream.getNetworkIsReady();

							if (publisher.videosource != null) {
								IDataSink.PacketDataGroup g = (IDataSink.PacketDataGroup) publisher.videoQueue.peek();
								// The head video timestamp is the cut-off for audio; it stays 0
								// without a video source, where the audio loop condition is always
								// true.
								minTS = g.timeUS;
							}

							if (publisher.audiosource != null) {
								IDataSink.PacketDataGroup g = (IDataSink.PacketDataGroup) publisher.audioQueue.peek();
								long audioTS = g.timeUS;
							}

							// Send the audio that is not newer than the next video frame
							while (publisher.videosource == null || (publisher.audioQueue.peek() != null && ((IDataSink.PacketDataGroup) publisher.audioQueue.peek()).timeUS <= minTS)) {
								IDataSink.PacketDataGroup g = (IDataSink.PacketDataGroup) publisher.audioQueue.poll();
								if (g == null)
									break;
								Double ts = Double.valueOf(publisher.getAudioTrack().rtpMap.clockRate);
								long ts1 = g.timeUS;
								double scaledTs = ts1;
								scaledTs /= 1000000;
								// Converts microseconds to RTP clock ticks, e.g. clockRate 48000
								// and timeUS 1,500,000 gives 1.5 × 48000 = 72000.
								scaledTs *= ts;
								long packetTS = (long) scaledTs;
								long timeActual = System.currentTimeMillis() - time;
								long timeTrue = ts1 / 1000;
								publisher.trySendRPC(ts1);
								// Audio that is too early or sent while the network is not ready
								// has still been polled, so it is discarded rather than retried.
								if (timeActual > 500 && networkIsReady) {
									for (IDataSink.PacketData pd : (List<IDataSink.PacketData>) g.packets)
										publisher.stream.write(g.source, pd.outData, 0, pd.outData.length, packetTS, 1);
								} else
									Log.d("R5Publisher", "dropping : " + timeActual);
							}

							// Writes the head video group plus any directly following groups with
							// the same timeUS, so one frame is never split across passes.
							while (true) {
								IDataSink.PacketDataGroup g = (IDataSink.PacketDataGroup) publisher.videoQueue.poll();
								if (g == null)
									break;						
								double scaledTS = g.timeUS;
								scaledTS /= 1000000;
								// Video uses a 90 kHz clock, e.g. 2,000,000 µs becomes 180000.
								scaledTS *= 90000.0;
								long packetTS = (long)scaledTS;
								publisher.trySendRPC(g.timeUS);
								for (IDataSink.PacketData pd : (List<IDataSink.PacketData>) g.packets)
									publisher.stream.write(g.source, pd.outData, 0, pd.outData.length, packetTS, 0);
								wrote = true;

								IDataSink.PacketDataGroup g1 = (IDataSink.PacketDataGroup) publisher.videoQueue.peek();
								if (g1 == null)
									break;
								else if (g1.timeUS != g.timeUS)
									break;
							}
						}

						// wrote is set only by the video loop, so without video output the thread
						// sleeps 3 ms and restarts the outer loop, which rereads network
						// readiness.
						if (!wrote) {
							Thread.sleep(3);
							continue packetLoop;
						}
					}
				} catch (Exception e) {
					Log.e("R5Publisher", "Exception publishing: " + e.getMessage());
					e.printStackTrace();
					// Any exception ends publishing and falls through to the cleanup below.
					break;
				}
			}
		}
		finally
		{
			publisher.stream.stop();
			if(publisher.stream.audioController.isControllerRunning())
				publisher.stream.audioController.StopController();

			publisher.closeCodec();
		}
	}
		
}
