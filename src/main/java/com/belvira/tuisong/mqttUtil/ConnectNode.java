/*
 * Runs one MQTT connection on its own thread using the Paho client. run() first calls init() to
 * build the client, connect and subscribe. It then loops, passing each received message to the
 * subclass's handleMsg and publishing queued items while the client has room for more in-flight
 * messages. The Paho callback reaches the loop only through onRecv, which queues topic and payload
 * pairs under the queue's lock, so handleMsg runs on this thread and not on the client's callback
 * thread. mConnectState is shared by the callbacks and the loop: a lost connection marks it
 * failed, the loop waits ten seconds, closes the old client and calls init() again, and Clear()
 * stops everything by clearing mRun.
 */
package com.belvira.tuisong.mqttUtil;

import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.state.Appstore;
import com.belvira.tuisong.listener.IOTConnectListener;

import java.util.LinkedList;
import java.util.Queue;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 与MQTT 长连接节点
 */
public abstract class ConnectNode extends Thread {

    private IOTConnectListener iotConnectListener ;
    private LogUtil logUtil = new LogUtil();
    /**
     * mConnectState moves among these three values: -1 after a lost connection or an exception in
     * init(), 1 once connected, and 0 after Clear().
     */
    private final int STATE_FAILED = -1;
    private final int STATE_READY = 1;
    private final int STATE_NONE = 0;

    /**
     * 节点状态
     */
    public volatile int mConnectState = STATE_NONE;

    /**
     * 节点启动标志
     */
    private volatile boolean mRun = true;

    /**
     * 是否使用异步方式
     */
    private boolean USE_ASYNC = true;

    private MqttClient mMqtt = null;
    private MqttAsyncClient mMqttAsync = null;
    private final int QOS = 0;
    /**
     * Both the client's in-flight window and the loop's pending-token check in run() use this cap,
     * so publishing pauses once 80 deliveries are outstanding.
     */
    private final int MAX_INFLIGHT = 80;

    /**
     * 连接MQTT 用户名
     */
    private String mUserName = null;

    /**
     * 连接MQTT 用户密码
     */
    private String mUserPassword = null;
    /**
     * 需要发送的数据队列
     */
    private volatile Queue<String[]> mSendQueue = new LinkedList<String[]>();

    /**
     * 收到的数据队列
     */
    private volatile Queue<String[]> mRecvQueue = new LinkedList<String[]>();

    /**
     * MQTT 协议客户端连接ID 每个客户端连接需要设置唯一ID
     */
    private String mClientId;
    /**
     * 订阅消息标识
     */
    private String mSubscribeTopic;
    /**
     * MQTT服务器地址
     */
    private String mMqttServerIp;


    /**
     * 构造函数
     *
     * @param clientId       MQTT客户端ID
     * @param SubscribeTopic 订阅的消息主题
     */
    public ConnectNode(String clientId, String SubscribeTopic) {
        mClientId = clientId;
        this.mSubscribeTopic = SubscribeTopic;
        mMqttServerIp = "broker.example";
        mUserName = "YOUR_USER_NAME";
        mUserPassword = "YOUR_PASSWORD";
    }

    /**
     * mUserName stays null here, so init() connects without setting any credentials.
     */
    public ConnectNode(String clientId, String SubscribeTopic,String IP) {
        mClientId = clientId;
        this.mSubscribeTopic = SubscribeTopic;
        mMqttServerIp =IP;
    }
    public ConnectNode(String clientId, String SubscribeTopic,String IP,String NAME,String KEY) {
        mClientId = clientId;
        this.mSubscribeTopic = SubscribeTopic;
        mMqttServerIp =IP;
        mUserName=NAME;
        mUserPassword=KEY;
        DebugLog.E_Z(mUserName+"==mUserName==");
        DebugLog.E_Z(mMqttServerIp+"==mMqttServerIp==");
    }


    private void init() {
        try {
        	DebugLog.E_Z( mClientId+"=mClientId==="  );
            // Resets mRun so that a reconnect keeps the loop going even if an earlier failure had
            // cleared it.
            mRun = true;
            if (USE_ASYNC)
                mMqttAsync = new MqttAsyncClient("tcp://" + mMqttServerIp + ":1883", mClientId, null);
            else
                mMqtt = new MqttClient("tcp://" + mMqttServerIp + ":1883", mClientId, null);

           MqttConnectOptions MQconnectOptions = new MqttConnectOptions();
	        if (mUserName != null) {
	            MQconnectOptions.setUserName(mUserName);
	            MQconnectOptions.setPassword(mUserPassword.toCharArray());
	        }
            // With a clean session the broker keeps no subscriptions between connections, which is
            // why every successful connect subscribes again.
            MQconnectOptions.setCleanSession(true);
            MQconnectOptions.setKeepAliveInterval(30);
            MQconnectOptions.setMaxInflight(MAX_INFLIGHT);

            info(" Connecting to broker: " + mMqttServerIp );

            // connectionLost only marks the state failed; the reconnect itself happens later, in
            // run(), on this thread.
            MqttCallback mt = new MqttCallback() {
                @Override
                public void connectionLost(Throwable arg0) {
                    mConnectState = STATE_FAILED;
                    info("connectionLost " + arg0.getMessage());
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken arg0) {
                    // Only completed asynchronous deliveries that carry an exception are reported;
                    // successful deliveries are ignored.
                    if (USE_ASYNC && arg0.isComplete()) {
                        if (arg0.getException() != null) {
                            try {
                                info("delivery failed : " + arg0.getTopics() + "|" + new String(arg0.getMessage().getPayload(), "UTF-8"));
                                arg0.getException().printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void messageArrived(String arg0, MqttMessage arg1) throws Exception {
                    // Decodes the payload as UTF-8 and only queues it, so a slow handleMsg never
                    // blocks the client's callback thread.
                    String data = new String(arg1.getPayload(), "UTF-8");
                    onRecv(arg0, data);
                }

            };

            if (USE_ASYNC) {
                mConnectState = STATE_READY;
                mMqttAsync.setCallback(mt);
                // The connect is asynchronous, but waitForCompletion blocks this thread until
                // onSuccess or onFailure has run. A refused connection also throws here, which
                // lands in the catch below.
                mMqttAsync.connect(MQconnectOptions, null, new IMqttActionListener() {

                    @Override
                    public void onSuccess(IMqttToken arg0) {
                        info("Connection successful");
                        mConnectState = STATE_READY;
                        // Appstore.isIOT is a process-wide flag that this class sets on connect
                        // and clears on failure, on loss handling in run(), and in Clear().
                        Appstore.isIOT=true;
                        if (iotConnectListener!=null){
                            iotConnectListener.iotConnect(0);
                        }
                        // Subscribes only when a non-empty topic was given, always at QOS 0.
                        if (mSubscribeTopic != null && !mSubscribeTopic.equals("")) {
                            String s = mSubscribeTopic;
                            subscribe(s, QOS);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken arg0, Throwable arg1) {
                        info("Connection failed");
                        Appstore.isIOT=false;
                        // When a listener is set, it receives code 1 and Clear() stops this node's
                        // loop. Without a listener, the exception from waitForCompletion leaves
                        // the state failed instead.
                        if (iotConnectListener!=null){
                            iotConnectListener.iotConnect(1);
                            Clear();
                        }
                    }
                }).waitForCompletion();
            } else {
                mMqtt.setCallback(mt);
                // The blocking connect throws on failure, so the state becomes ready only after
                // the broker has accepted the connection.
                mMqtt.connect(MQconnectOptions);
                mConnectState = STATE_READY;
                if (mSubscribeTopic != null && !mSubscribeTopic.equals("")) {
                	  String s = mSubscribeTopic;
                      subscribe(s, QOS);
                }
              
            }

        } catch (Exception e) {
            // A failed state makes run() try to reconnect after ten seconds, but only while a
            // client object exists and reports itself disconnected.
            mConnectState = STATE_FAILED;
            error(e.getMessage());
            Appstore.isIOT=false;
        }
        DebugLog.E_Z("init=="+this.getName());
    }

    /**
     * Synchronized so that publishes from the loop and from outside callers such as SendData do
     * not interleave. It returns false on any exception, including a client that is missing or not
     * connected.
     */
    public synchronized boolean publish(String topic, String message, int qos) {
        try {
            long nowMSecond = System.currentTimeMillis();
            MqttMessage _message;
            _message = new MqttMessage(message.getBytes("UTF-8"));
            _message.setQos(qos);
            DebugLog.E_Z(topic+"---publish--"+message);
            if (USE_ASYNC) {
                // The send time is passed only as the token's user context and is not read
                // anywhere else.
                mMqttAsync.publish(topic, _message, new Long(nowMSecond), null);
            } else {
                mMqtt.publish(topic, _message);
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Wraps the single topic and QOS in one-element arrays. A failure is only printed, which
     * leaves the node connected but not receiving.
     */
    private void subscribe(String topic, int qos) {
        try {
            int[] Qos = {qos};
            String[] topics = {topic};
            if (USE_ASYNC)
                mMqttAsync.subscribe(topics, Qos);
            else
                mMqtt.subscribe(topics, Qos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



	/**
	 * Null payloads are dropped. The add is locked because the callback thread adds while the
	 * run() thread polls.
	 */
	protected void onRecv(String subject, String msg) {
        if (msg == null)
            return;
        synchronized (mRecvQueue) {
        	DebugLog.E_Z("IOTmsg=" + msg);
            mRecvQueue.add(new String[]{subject, msg});
        }

    }

    public abstract void handleMsg(String subject, String data);

    /**
     * Each pass either attempts a reconnect, handles the two queues when ready, or idles for ten
     * seconds when neither applies.
     */
    public void run() {
        try {
            init();
            while (mRun) {
                if (mConnectState == STATE_FAILED) {
                	Appstore.isIOT=false;
                    // 仅在客户端存在且已断开时重连
                    boolean reconnect = false;
                    // Reconnects only when a client exists and reports itself disconnected.
                    // Otherwise the failed state falls through to the ten-second idle sleep below.
                    if (USE_ASYNC) {
                        if (mMqttAsync != null) {
                            if (!mMqttAsync.isConnected()) {
                                reconnect = true;
                            }
                        }
                    } else {
                        if (mMqtt != null) {
                            if (!mMqtt.isConnected()) {
                                reconnect = true;
                            }
                        }
                    }
                    if (reconnect) {
                        // Waits ten seconds before each attempt. The mRun check lets a Clear()
                        // during that wait end the thread without reconnecting.
                        sleep(1000 * 10);
                        if (!mRun)
                            break;
                        try {
                            if (USE_ASYNC) {
                                if (mMqttAsync != null) {
                                    try {
                                        if (mMqttAsync.isConnected())
                                            mMqttAsync.disconnect();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The old client is closed and nulled so that init() builds a
                                    // new one with fresh options and callbacks.
                                    mMqttAsync.close();
                                    mMqttAsync = null;
                                }
                            } else {
                                if (mMqtt != null) {
                                    try {
                                        if (mMqtt.isConnected())
                                            mMqtt.disconnect();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mMqtt.close();
                                    mMqtt = null;
                                }
                            }
                            init();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Goes back to the loop head so that the state set by init() is checked
                        // first.
                        continue;
                    }
                }

                if (mConnectState == STATE_READY) {

                    // Received messages are handled before any sending. Each poll happens under
                    // the lock, while handleMsg runs outside it so the callback thread can keep
                    // queuing.
                    while (mConnectState == STATE_READY) {
                        String[] item = null;
                        synchronized (mRecvQueue) {
                            if (mRecvQueue.isEmpty())
                                break;
                            item = mRecvQueue.poll();
                        }
                        if (item[1].startsWith("Q")) {

                        }
                        info("Recv|" + item[0] + " " + item[1]);
                        handleMsg(item[0], item[1]);
                    }

                    while (mConnectState == STATE_READY) {
                        boolean ok = false;
                        synchronized (mRecvQueue) {
                            if (mSendQueue.isEmpty())
                                break;
                        }
                        if (USE_ASYNC) {
                            // Sends only while fewer than MAX_INFLIGHT deliveries are pending; for
                            // example, 80 pending tokens leaves 0 room and ends this round.
                            ok = (MAX_INFLIGHT - mMqttAsync.getPendingDeliveryTokens().length) > 0;
                        } else {
                            ok = (MAX_INFLIGHT - mMqtt.getPendingDeliveryTokens().length) > 0;
                        }
                        if (!ok)
                            break;
                        String[] item = null;
                        synchronized (mSendQueue) {
                            // The item is peeked and removed only after publish succeeds, so a
                            // failed publish leaves it at the head for the next round.
                            item = mSendQueue.peek();
                        }
                        ok = publish(item[0], item[1], QOS);
                        if (!ok)
                            break;
                        info("Send | " + item[0] + " | " + item[1]);
                        synchronized (mSendQueue) {
                            mSendQueue.poll();
                        }
                    }

                } else {
                    // Covers state 0 after Clear() and a failed state with no reconnect to try.
                    sleep(1000 * 10);
                    continue;
                }

                // A 10 ms pause between rounds keeps the polling loop from spinning.
                sleep(10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void info(String msg) {
        // Prefixes every line with the client ID so that output from several nodes can be told
        // apart.
        LogUtil.info(mClientId + "|" + msg);
    }

    private void error(String msg) {
        LogUtil.error(mClientId + "|" + msg);
    }

    /**
     * 清理接口
     */
    public void Clear() {
        // Unsubscribes and disconnects only when a client exists and is connected.
        try{
            String subject = mSubscribeTopic;
            if (USE_ASYNC){
                if (mMqttAsync!=null&&mMqttAsync.isConnected()){
                    if (subject != null&&!subject.equals("")) {
                        mMqttAsync.unsubscribe(subject);
                    }
                    mMqttAsync.disconnect();
                }
            }else {
                if (mMqtt!=null&&mMqtt.isConnected()){
                    if (subject != null&&!subject.equals("")) {
                        mMqtt.unsubscribe(subject);
                    }
                    mMqtt.disconnect();
                }
            }

        }catch(MqttException e){
            e.printStackTrace();
        }finally{
        	// The finally block always stops the loop and resets the state, even after an
        	// MqttException.
        	mConnectState = STATE_NONE;
            mRun = false;  
            Appstore.isIOT=false;
            DebugLog.E_Z(mRun+"清理"+this.getName());
        }
    }

	public void setIotConnectListener(IOTConnectListener iotConnectListener) {
		this.iotConnectListener = iotConnectListener;
	}

	/**
	 * @param mRun the mRun to set
	 */
	public void setmRun(boolean mRun) {
		// Setting this to true does not restart a thread whose run() has already returned.
		this.mRun = mRun;
	}

	public boolean ismRun() {
		return mRun;
	}
    
    
    
}
