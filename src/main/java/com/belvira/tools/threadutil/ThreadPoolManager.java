/*
 * Runs string-tagged tasks on a bounded thread pool and keeps any the pool refuses in a side queue
 * for retry. add wraps a string in an Mrun and hands it to threadPool; when the pool refuses it,
 * handler stores the string in msgQueue. A scheduler runs accessBufferThread every second, which
 * moves at most one stored string back into the pool, where it may be refused and stored again.
 * Field initializers run in textual order, so handler and threadPool already exist when the
 * scheduler is created and starts that task with no delay. One instance is built eagerly and
 * shared through newInstance.
 */
package com.belvira.tools.threadutil;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

	private static ThreadPoolManager tpm = new ThreadPoolManager();

	public static ThreadPoolManager newInstance() {
		return tpm;
	}

	private ThreadPoolManager() {
	}

	/** 核心线程数，会一直存活，即使没有任务需要执行 */
	private final static int CORE_POOL_SIZE = 4;
	/** 线程池中允许的最大线程数量 */
	private final static int MAX_POOL_SIZE = 1000;
	/** 线程的存活时间 */
	private final static int KEEP_ALIVE_TIME = 0;
	/** 存放任务的阻塞队列 */
	private final static int WORK_QUEUE_SIZE = 300;
	/** 存放被线程池拒绝的消息的缓存队列 */
	Queue<String[]> msgQueue = new ConcurrentLinkedQueue<String[]>();

	/** 定时检测缓存内是否有待处理消息的线程 */
	final Runnable accessBufferThread = new Runnable() {
		public void run() {
			/** 如果缓存内有待处理的消息，则取出一条重新交给线程池执行 */
			if (hasMoreAcquire()) {
				// Only this scheduled task polls msgQueue, and fixed-rate runs do not overlap, so
				// the queue cannot be drained between the isEmpty check and poll, and ss is not
				// null.
				String[] ss = msgQueue.poll();
				Mrun mrun = new Mrun(ss[0]);
				// If the pool refuses the task again, it goes through handler, and the string
				// returns to msgQueue for a later tick.
				threadPool.execute(mrun);

			}
		}
	};

	public class Mrun implements Runnable {
		public String num;

		public Mrun(String num) {

			this.num = num;
		}

		@Override
		public void run() {
			if ("6000".equalsIgnoreCase(num)) {
				System.err.println("开始运行"+num);
			} else {
				System.out.println("开始运行"+num);
			}
		}

	}

	/** 将被拒绝的任务放入缓存队列 */
	final RejectedExecutionHandler handler = new RejectedExecutionHandler() {

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			// The cast assumes every task reaching this pool is an Mrun, which holds for add and
			// for the retry above.
			Mrun mrrunc = (Mrun) r;
			System.err.println(mrrunc.num + "消息放入队列中重新等待执行");
			msgQueue.offer(new String[] { mrrunc.num });
		}

	};
	/** 执行任务的线程池 */
	final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
			new ArrayBlockingQueue<Runnable>(WORK_QUEUE_SIZE), handler);

	/** 定时器线程池，用于循环检测缓存队列中是否有消息待处理 */
	final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(100);
	/** 定时器监控句柄 */
	final ScheduledFuture taskHandler = scheduler.scheduleAtFixedRate(accessBufferThread, 0, 1, TimeUnit.SECONDS);

	/** 查看是否缓存队列内还有待处理的消息 */
	private boolean hasMoreAcquire() {
		return !msgQueue.isEmpty();
	}

	/**
	 * The first 4 tasks get core threads, the next 300 wait in the queue, and further tasks start
	 * extra threads up to 1000 in total; anything beyond that goes to handler. With a keep-alive
	 * of 0, threads beyond the 4 core ones end as soon as they are idle.
	 */
	public void add(String string) {
		Mrun mrun = new Mrun(string);
		threadPool.execute(mrun);
	}

	public static void main(String[] args) {
		ThreadPoolManager threadPoolManage = ThreadPoolManager.newInstance();
		// Submits 8001 tasks, "0" through "8000", more than the 1300 the pool can hold at once, so
		// later ones may be refused and retried.
		for (int i = 0; i < 8000 + 1; i++) {
			threadPoolManage.add(i + "");
		}
	}

}
