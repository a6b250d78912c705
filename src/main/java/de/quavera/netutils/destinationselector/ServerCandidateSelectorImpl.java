/*
 * Picks reachable server destinations by pinging every port of every candidate and reporting the
 * responders sorted by preference. select checks connectivity and submits a setup task. The setup
 * task expands the candidates into shuffled UDP and TCP destinations and submits the worker for
 * the first protocol. Each worker starts pings through the ping manager and counts its
 * onSuccess/onFailed callbacks under its own lock. When a worker finishes, it either submits the
 * other worker (for the TRY strategies) or sorts the shared result list and calls the callback.
 * Both workers append to one shared list, so a fallback run reports the results of both protocols
 * together.
 */
package de.quavera.netutils.destinationselector;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import de.quavera.netutils.data.Destination;
import de.quavera.netutils.data.Host;
import com.dravelio.netutils.model.IPv4;
import de.quavera.netutils.data.PingInstance;
import de.quavera.netutils.data.Protocol;
import de.quavera.netutils.pinger2.PingManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ServerCandidateSelectorImpl implements ServerCandidateSelector {
	private final static String TAG = ServerCandidateSelectorImpl.class.getSimpleName();
	/**
	 * The number of responses under the soft limit that ends a run early and cancels the pings
	 * still outstanding.
	 */
	private final static int MIN_SUCCESS_PING_COUNT = 3;
	
	
	// Responses faster than the soft limit count toward an early finish,
	// responses faster than the hard limit count as successful.
	private final static long RESPONSE_TIME_SOFT_EXIT = TimeUnit.SECONDS.toNanos(20);
	/**
	 * Both limits are in nanoseconds and are compared directly with a ping entry's finished minus
	 * started, so those stamps must use the same unit.
	 */
	private final static long RESPONSE_TIME_HARD_EXIT = TimeUnit.SECONDS.toNanos(60);

	private final PingManager pingManager;
	private final ExecutorService service;
	private final Random random;
	private final ConnectivityManager cm;

	
	/**
	 * The same executor runs the setup task and both worker tasks; the connectivity manager is
	 * looked up once here.
	 */
	public ServerCandidateSelectorImpl(Application app, Random random, ExecutorService executor, PingManager pingManager) {
		this.cm = (ConnectivityManager) app
                .getSystemService(Context.CONNECTIVITY_SERVICE);
		this.random = random;
		this.service = executor;
		this.pingManager = pingManager;		
	}

	@Override
	public void select(List<? extends ServerCandidate> candidates,
			ConnectionStrategy connectionStrategy,
			ServerCandidateSelectorCallback callback) {
		
		// Without a connected network, failure is reported at once on the caller's thread and no
		// task is submitted.
		if (hasNetwork())
			service.submit(new StartSelectionCallable(candidates, connectionStrategy, callback));
		else
			callback.onSelectionFailed();		
	}
	
	/**
	 * Returns false both when there is no active network and when the active one is not connected.
	 */
	private boolean hasNetwork() {
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
	
	/**
	 * One selection session that owns both workers; the strategy is read again later by the
	 * workers to decide on fallback.
	 */
	private class StartSelectionCallable implements Callable<Void> {
		private final ConnectionStrategy connectionStrategy;
		private final List<? extends ServerCandidate> candidates;
		private final ServerCandidateSelectorCallback callback;
		private final UDPServerWorkerCallable udpWorker;
		private final TCPServerWorkerCallable tcpWorker;
		
		
		public StartSelectionCallable(List<? extends ServerCandidate> candidates, ConnectionStrategy connectionStrategy, ServerCandidateSelectorCallback callback) {
			this.connectionStrategy = connectionStrategy;
			this.candidates = candidates;
			this.callback = callback;
			
			// Shared by both workers, so entries from a first run stay in the list when the
			// fallback run adds its own.
			final List<ResultEntry> result = new Vector<ResultEntry>();
			ResultEntryComparator comparator = new ResultEntryComparator(connectionStrategy);
			this.udpWorker = new UDPServerWorkerCallable(this, comparator, result, callback);
			this.tcpWorker = new TCPServerWorkerCallable(this, comparator, result, callback);
		}
		
		@Override
		public Void call() throws Exception {
			// Empty input fails here, before either worker is configured or submitted.
			if (candidates.isEmpty()) {
				callback.onSelectionFailed();
				return null;
			}
				
			List<Destination> workUDP = new Vector<Destination>();
			List<Destination> workTCP = new Vector<Destination>();
			
			// Each port becomes one destination; for example, a candidate with UDP ports 53 and
			// 1194 and TCP port 443 yields two UDP destinations and one TCP destination.
			for (ServerCandidate candidate : candidates) {
				IPv4 ip = candidate.getIP();
				List<Integer> udpPorts = candidate.getUDPPorts();
				List<Integer> tcpPorts = candidate.getTCPPorts();
			
				for (int port : udpPorts)
					workUDP.add(new Destination(Protocol.UDP, new Host(ip, port)));
				
				for (int port : tcpPorts)
					workTCP.add(new Destination(Protocol.TCP, new Host(ip, port)));
			}
			
			// Randomizes the order in which destinations reach the ping manager; a seeded Random
			// makes that order repeatable.
			Collections.shuffle(workUDP, random);
			Collections.shuffle(workTCP, random);
			
			udpWorker.setWork(candidates, workUDP);
			tcpWorker.setWork(candidates, workTCP);
			
			// Only the first-choice worker starts here; the other worker is submitted only by the
			// first one's finish, and only for the TRY strategies.
			switch (connectionStrategy) {
			case USE_UDP_ONLY:
			case TRY_UDP_AND_THEN_TCP:
				service.submit(udpWorker);
				break;
			case USE_TCP_ONLY:
			case TRY_TCP_AND_THEN_UDP:
				service.submit(tcpWorker);
				break;				
			}
			
			return null;
		}
		
	}
	
	private class TCPServerWorkerCallable implements Callable<Void>, PingManager.PingCallback {
		private final StartSelectionCallable selectionSession;
		private final Comparator<ResultEntry> comparator;
		private final List<ResultEntry> result;
		private final ServerCandidateSelectorCallback callback;
		
		private List<? extends ServerCandidate> candidates;
		private List<Destination> workTCP;
		
		/**
		 * Once set, any later callbacks for this worker return without counting.
		 */
		private boolean finished = false;
		private Lock lock = new ReentrantLock();
		/**
		 * Atomic, so each callback draws a distinct number before it waits for the lock; the
		 * callback that draws maxCount ends the run.
		 */
		private AtomicInteger count = new AtomicInteger(0);
		private int maxCount = 0;
		private int softCount = 0;
		/**
		 * The UDP worker reads this field to decide between success and failure when it is the
		 * final run.
		 */
		private int hardCount = 0;
		
		public TCPServerWorkerCallable(StartSelectionCallable selectionSession,
				Comparator<ResultEntry> comparator,
				List<ResultEntry> result,
				ServerCandidateSelectorCallback callback) {
			this.selectionSession = selectionSession;
			this.comparator = comparator;
			this.result = result;
			this.callback = callback;
		}
		
		public void setWork(List<? extends ServerCandidate> candidates, List<Destination> workTCP) {
			this.candidates = candidates;
			this.workTCP = workTCP;
		}
		
		@Override
		public Void call() throws Exception {
			// Resets the counters before any ping starts, so callbacks compare against this run's
			// size.
			lock.lock();
			try {
				maxCount = workTCP.size();
				count.set(0);
				softCount = 0;
				hardCount = 0;
			} finally {
				lock.unlock();
			}
				
			Log.i(TAG, "TCP pings started");

			// With an empty work list no callback ever arrives, so this run finishes here.
			if (workTCP.isEmpty()) {
				finished = true;
				// The UDP worker's hardCount can be nonzero only if UDP ran earlier in this
				// session, as the first half of TRY_UDP_AND_THEN_TCP.
				if (selectionSession.connectionStrategy == ConnectionStrategy.TRY_TCP_AND_THEN_UDP)
					service.submit(selectionSession.udpWorker);
				else if (selectionSession.udpWorker.hardCount > 0) {
					Collections.sort(result, comparator);
					callback.onDestinationSelected(result);
				} else {
					callback.onSelectionFailed();
				}
				return null;
			}
			// Returns right away; each destination is then reported asynchronously through
			// onSuccess or onFailed on this object.
			pingManager.startNewPings(workTCP, this);
			return null;
		}
		
		
		/**
		 * Returns the first candidate whose IP matches, so with duplicate IPs the earliest wins;
		 * returns null when none matches.
		 */
		private ServerCandidate findCandidate(IPv4 ip) {
			for (ServerCandidate candidate : candidates) {
				if (ip.equals(candidate.getIP()))
					return candidate;
			}
			return null;
		}
		
		@Override
		public void onSuccess(PingManager pm, PingInstance instance) {
			// Read without the lock as a quick exit; it is checked again under the lock.
			if (finished)
				return;

			// Counted before the lock, so even callbacks that then find the run finished have used
			// up a number.
			int count = this.count.incrementAndGet();
			lock.lock();
			try {
				if (finished)
					return;
				List<PingInstance.PingEntry> entries = instance.getEntries();

				// Only the first entry's timing is used; an instance with no entries throws here.
				PingInstance.PingEntry entry = entries.get(0);
				// Example: a reply after 15 s raises both counts, one after 45 s raises only
				// hardCount, and one after 70 s raises neither but is still added to the result.
				if (entry.finished - entry.started < RESPONSE_TIME_SOFT_EXIT) {
					softCount++;
					hardCount++;
				} else if (entry.finished - entry.started < RESPONSE_TIME_HARD_EXIT) {
					hardCount++;
				}
				
				result.add(new ResultEntry(findCandidate(instance.getHost()), instance));
				// Example: with 10 destinations, the third reply under 20 s ends the run and
				// cancels the remaining seven pings.
				if (softCount >= MIN_SUCCESS_PING_COUNT) {
					finished = true;
					Log.i(TAG, "TCP pings finished");
					pingManager.cancelPings();
				} else if (count == maxCount) {
					finished = true;
					Log.i(TAG, String.format("TCP pings finished (%d success / %d failed)", hardCount, maxCount-hardCount));
				}
				
				if (finished) {
					boolean fallback = false;
					// Fallback applies only when TCP is the first half of the strategy; under
					// TRY_UDP_AND_THEN_TCP this TCP run is the second half and reports directly.
					switch (selectionSession.connectionStrategy) {
					case TRY_TCP_AND_THEN_UDP:
						fallback = true;
					}
					
					if (fallback)
						service.submit(selectionSession.udpWorker);
					else {
						// Sorted under this worker's lock just before the hand-off, so the
						// callback receives the combined list in preference order.
						Collections.sort(result, comparator);
						callback.onDestinationSelected(result);
					}
				}
			} finally {
				lock.unlock();
			}
		}

		@Override
		public void onFailed(PingManager pm, PingInstance instance) {
			if (finished)
				return;

			int count = this.count.incrementAndGet();
			lock.lock();
			try {
				if (finished)
					return;
				// A failure ends the run only when it carries the last number; earlier failures
				// only count.
				if (count == maxCount) {
					finished = true;
					Log.i(TAG, String.format("TCP pings finished (%d success / %d failed)", hardCount, maxCount-hardCount));

					boolean fallback = false;
					switch (selectionSession.connectionStrategy) {
					case TRY_TCP_AND_THEN_UDP:
						fallback = true;
					}
					
					if (fallback)
						service.submit(selectionSession.udpWorker);
					else if (hardCount > 0 || selectionSession.udpWorker.hardCount > 0) {
						Collections.sort(result, comparator);
						callback.onDestinationSelected(result);
					} else {
						callback.onSelectionFailed();
					}
				}
			} finally {
				lock.unlock();
			}
		}
		
	}

	
	/**
	 * Mirrors the TCP worker with the protocols swapped, and additionally catches exceptions in
	 * call and onSuccess.
	 */
	private class UDPServerWorkerCallable implements Callable<Void>, PingManager.PingCallback {
		private final StartSelectionCallable selectionSession;
		private final Comparator<ResultEntry> comparator;
		private final List<ResultEntry> result;
		private final ServerCandidateSelectorCallback callback;
		
		private List<? extends ServerCandidate> candidates;
		private List<Destination> workUDP;
		
		private boolean finished = false;
		private Lock lock = new ReentrantLock();
		private AtomicInteger count = new AtomicInteger(0);
		private int maxCount = 0;
		private int softCount = 0;
		private int hardCount = 0;

		public UDPServerWorkerCallable(StartSelectionCallable selectionSession,
				Comparator<ResultEntry> comparator,
				List<ResultEntry> result,
				ServerCandidateSelectorCallback callback) {
			this.selectionSession = selectionSession;
			this.comparator = comparator;
			this.result = result;
			this.callback = callback;		
		}
		
		public void setWork(List<? extends ServerCandidate> candidates, List<Destination> workUDP) {
			this.candidates = candidates;
			this.workUDP = workUDP;
		}

		@Override
		public Void call() throws Exception {
			// Any exception during setup or while starting pings is logged, and call returns
			// normally.
			try {
			lock.lock();
			try {
				maxCount = workUDP.size();
				count.set(0);
				softCount = 0;
				hardCount = 0;
			} finally {
				lock.unlock();
			}
				
			Log.i(TAG, "UDP pings started");

			// With an empty work list no callback ever arrives, so this run finishes here.
			if (workUDP.isEmpty()) {
				finished = true;
				// The TCP worker's hardCount can be nonzero only if TCP ran earlier in this
				// session, as the first half of TRY_TCP_AND_THEN_UDP.
				if (selectionSession.connectionStrategy == ConnectionStrategy.TRY_UDP_AND_THEN_TCP)
					service.submit(selectionSession.tcpWorker);
				else if (selectionSession.tcpWorker.hardCount > 0) {
					Collections.sort(result, comparator);
					callback.onDestinationSelected(result);
				} else {
					callback.onSelectionFailed();
				}
				return null;
			}
			pingManager.startNewPings(workUDP, this);
			} catch (Exception e) {
				Log.e(UDPServerWorkerCallable.class.getSimpleName(), String.format("Exception occurred - %s", e.getClass().getSimpleName()));
				Log.e(UDPServerWorkerCallable.class.getSimpleName(), Log.getStackTraceString(e));
			}
			return null;
		}

		private ServerCandidate findCandidate(IPv4 ip) {
			for (ServerCandidate candidate : candidates) {
				if (ip.equals(candidate.getIP()))
					return candidate;
			}
			return null;
		}
	
		@Override
		public void onSuccess(PingManager pm, PingInstance instance) {
			if (finished)
				return;

			int count = this.count.incrementAndGet();
			lock.lock();
			try {
				if (finished)
					return;
				// As in the TCP worker, only the first entry's timing counts, and an empty entry
				// list throws; here that exception is caught below.
				PingInstance.PingEntry entry = instance.getEntries().get(0);
				if (entry.finished - entry.started < RESPONSE_TIME_SOFT_EXIT) {
					softCount++;
					hardCount++;
				} else if (entry.finished - entry.started < RESPONSE_TIME_HARD_EXIT) {
					hardCount++;
				}

				result.add(new ResultEntry(findCandidate(instance.getHost()), instance));
				if (softCount >= MIN_SUCCESS_PING_COUNT) {
					finished = true;
					Log.i(TAG, "UDP pings finished");
					pingManager.cancelPings();
				} else if (count == maxCount) {
					finished = true;
					Log.i(TAG, String.format("UDP pings finished (%d success / %d failed)", hardCount, maxCount-hardCount));
				}
				
				if (finished) {
					boolean fallback = false;
					switch (selectionSession.connectionStrategy) {
					// Fallback applies only when UDP is the first half of the strategy; otherwise
					// the results are reported from here.
					case TRY_UDP_AND_THEN_TCP:
						fallback = true;
					}
					
					if (fallback)
						service.submit(selectionSession.tcpWorker);
					else {
						Collections.sort(result, comparator);
						callback.onDestinationSelected(result);
					}
				}
			} catch (Exception e) {
				Log.i(TAG, String.format("Exception occurred: %s", e.getClass().getSimpleName()));
			} finally {
				lock.unlock();
			}
		}

		@Override
		public void onFailed(PingManager pm, PingInstance instance) {
			if (finished)
				return;

			int count = this.count.incrementAndGet();
			lock.lock();
			try {
				if (finished)
					return;
				if (count == maxCount) {
					finished = true;
					Log.i(TAG, String.format("UDP pings finished (%d success / %d failed)", hardCount, maxCount-hardCount));

					boolean fallback = false;
					switch (selectionSession.connectionStrategy) {
					case TRY_UDP_AND_THEN_TCP:
						fallback = true;
					}
					
					if (fallback)
						service.submit(selectionSession.tcpWorker);
					else if (hardCount > 0 || selectionSession.tcpWorker.hardCount > 0) {
						Collections.sort(result, comparator);
						callback.onDestinationSelected(result);
					} else {
						callback.onSelectionFailed();
					}
				}
			} finally {
				lock.unlock();
			}
		}
	}
	
	/**
	 * Pairs a ping with the candidate it belongs to; the candidate is null when no candidate's IP
	 * matched the pinged host.
	 */
	public static class ResultEntry implements ServerCandidateSelectorCallback.SelectionResult {
		public final ServerCandidate candidate;
		public final PingInstance	 instance;
		
		public ResultEntry(ServerCandidate candidate, PingInstance instance) {
			this.candidate = candidate;
			this.instance = instance;
		}
		
		@Override
		public ServerCandidate getCandidate() {
			return candidate;
		}

		@Override
		public Destination getDestination() {
			return instance.getDestination();
		}
	}
	
	

	public static class ResultEntryComparator implements Comparator<ResultEntry> {
		private final boolean prefUDP;
		
		public ResultEntryComparator(ConnectionStrategy connectionStrategy) {
			// UDP is preferred for both UDP strategies; TCP is preferred for the two TCP
			// strategies.
			this.prefUDP = (connectionStrategy==ConnectionStrategy.TRY_UDP_AND_THEN_TCP || connectionStrategy==ConnectionStrategy.USE_UDP_ONLY); 
		}
		
		@Override
		public int compare(ResultEntry lhs, ResultEntry rhs) {
			Protocol clhs = lhs.instance.getProtocoll();
			Protocol crhs = rhs.instance.getProtocoll();
			// Protocol decides first. For example, with UDP preferred, a UDP entry at 30 ms sorts
			// before a TCP entry at 10 ms.
			if (prefUDP) {
				if (clhs != crhs)
					return clhs == Protocol.UDP ? -1 : 1;
			} else {
				if (clhs != crhs)
					return clhs != Protocol.UDP ? -1 : 1;
			}
			
			PingInstance.PingEntry plhs = lhs.instance.getEntries().get(0);
			PingInstance.PingEntry prhs = rhs.instance.getEntries().get(0);
			// Within the same protocol, a shorter elapsed time sorts first.
			return compare(plhs.finished - plhs.started, prhs.finished - prhs.started);
		}
		
		/**
		 * Three-way comparison of longs, which avoids casting a possibly huge nanosecond
		 * difference to an int.
		 */
		private static int compare(long lhs, long rhs) {
			return (lhs < rhs) ? -1 : (lhs == rhs) ? 0 : 1;
		}
	}
}
