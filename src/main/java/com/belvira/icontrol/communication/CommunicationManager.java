/*
 * Keeps one shared registry of connections keyed by integer id, each with four command queues
 * (indices 0 to 3), and moves data between those connections and the registered listener.
 * AddConnection stores and connects a connection, creates its queues and starts one receive thread
 * per id. SendCommand appends to a queue, and BeginRun starts a send thread that, while
 * isKeepConnect is true, takes at most one command per connection per pass from queue 2. Received
 * packets and reconnect results are wrapped in CommunicationArgs and passed out through notify.
 * connectionMap and commandMap are shared with the worker threads; the send thread and the enqueue
 * methods lock on the map objects themselves.
 */
package com.belvira.icontrol.communication;

import android.content.Context;

import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.lanya.tools.BluetoothLeClass;
import com.belvira.state.Appstore;
import com.belvira.tools.MeThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CommunicationManager {
    private Context context;

    /**
     * Connections by id; the same id keys commandMap and picks the ReceiveThread that reads the
     * connection.
     */
    private HashMap<Integer, Connection> connectionMap;
    /**
     * Per connection id, a map from queue index 0 to 3 to a ConcurrentLinkedQueue, built in
     * AddConnection; SendCommand silently drops commands whose id or index has no entry here.
     */
    private HashMap<Integer, HashMap<Integer, Queue<Command>>> commandMap;
    /**
     * RegistListener clears the list before adding, so it holds at most one listener at a time.
     */
    private List<ICommunicationListener> listeners;
    /**
     * Loop condition for the send, keep-connect and timeout threads; it is set true by
     * AddConnection and BeginRun, and nothing in this class sets it back to false.
     */
    private boolean isKeepConnect = false;
    /**
     * Single shared instance, created lazily by whichever getInstance overload runs first.
     */
    private static CommunicationManager communicationManager ;
    private KeepConnectThread keepConnectThread;
    private WaitTimeoutThread waitTimeoutThread;
    private SendThread sendThread;
    /**
     * Handed to every MeThread the send thread starts for remote 3002/4002 requests, so their
     * outcome is reported there rather than retried here.
     */
    private MeThread.on_isokListener isokListener;
    /**
     * Empties both maps and flags every receive thread to stop; stopWork only clears a flag, so
     * each thread exits after its current pass, which may include a 500 ms sleep or a blocking
     * Receive. A running send thread keeps looping but finds no connections.
     */
    public void Clear(){
        synchronized (connectionMap) {
            connectionMap.clear();
        }
        synchronized (commandMap) {
            commandMap.clear();
        }
        if(receiveThreadList==null){
            receiveThreadList = new ArrayList<>();
        }
        for(ReceiveThread r:receiveThreadList){
            r.stopWork();
        }
        receiveThreadList.clear();
    }

    public void setIsokListener(MeThread.on_isokListener isokListener) {
        this.isokListener = isokListener;
    }

    /**
     * Each pass copies the connectionMap entries into a list under the lock, so AddConnection can
     * change the map while the pass walks the copy. Only the head of queue 2 is sent, one command
     * per connection per pass, followed by a 12 ms sleep in BendType 2 mode or 100 ms otherwise;
     * for example, ten queued BendType 2 commands take at least about 120 ms, plus 58 ms for each
     * isstart command.
     */
    class SendThread extends Thread{
        @Override
        public void run() {
            DebugLog.E_Z("=发送线程=="+isKeepConnect);
            while (isKeepConnect){
                try {
                    Iterator it;
                    synchronized (connectionMap) {
                        it = new ArrayList<Map.Entry<Integer, Connection>>(connectionMap.entrySet()).iterator();
                    }
                    while (it.hasNext()){
                        Map.Entry<Integer, Connection> entry=(Map.Entry<Integer, Connection>) it.next();
                        Connection con=entry.getValue();
                        Queue<Command> commandQueue0 = new LinkedList<>();
                        Queue<Command> commandQueue1 = new LinkedList<>();
                        Queue<Command> commandQueue2 = new LinkedList<>();
                        Queue<Command> commandQueue3 = new LinkedList<>();
                        for (Command command:commandQueue0) {
                            command.processLifeCycleCount--;
                            if(command.getProcessLifeCycleCount()==command.getLifeCycle()){
                                commandQueue0.remove(command);
                            }
                        }
                        for (Command command:commandQueue1) {
                            command.processLifeCycleCount--;
                            if(command.getProcessLifeCycleCount()==command.getLifeCycle()){
                                commandQueue1.remove(command);
                            }
                        }
                        for (Command command:commandQueue2) {
                            command.processLifeCycleCount--;
                            if(command.getProcessLifeCycleCount()==command.getLifeCycle()){
                                commandQueue2.remove(command);
                            }
                        }
                        for (Command command:commandQueue3) {
                            command.processLifeCycleCount--;
                            if(command.getProcessLifeCycleCount()==command.getLifeCycle()){
                                commandQueue3.remove(command);
                            }
                        }
                        // Queues are fetched fresh under the commandMap lock; if the id has no
                        // entry the local empty queues stay in place and nothing is sent for that
                        // connection.
                        synchronized (commandMap) {
                            if(commandMap.containsKey(con.getId())){

                                commandQueue0=commandMap.get(con.getId()).get(0);
                                commandQueue1=commandMap.get(con.getId()).get(1);
                                commandQueue2=commandMap.get(con.getId()).get(2);
                                commandQueue3=commandMap.get(con.getId()).get(3);

                            }
                        }
                        if(commandQueue0!=null) {
                            commandQueue0.size();

                        }
                        if(commandQueue1!=null) {

                            commandQueue1.size();
                        }

                        if(commandQueue2!=null&&commandQueue2.size()>0){
                            // peek rather than poll: the command stays at the head until one of
                            // the branches below removes it.
                            Command command=commandQueue2.peek();

                            if(command!=null){
                                // The command's upid is copied onto the connection before any
                                // branch runs, so every send path updates it.
                                con.up_id=command.upid;

                                // In remote mode, request ids 3002 and 4002 are handed to a new
                                // MeThread with a random UUID, the request id, JSON and raw data
                                // and the control type, then polled at once, so the send thread
                                // does not wait for that request.
                                if (Appstore.isYuancheng&&(command.request_id == 3002 || command.request_id == 4002)) {
                                    MeThread meThread = new MeThread();
                                    meThread.setUuid(UUID.randomUUID() + "");
                                    meThread.setMapkey(command.request_id);
                                    meThread.setJsonData(command.getJsonData());
                                    meThread.setData(command.getData());
                                    meThread.setControlType(command.controlType);
                                    meThread.setNum(0);
                                    meThread.setIsokListener(isokListener);
                                    meThread.start();
                                    commandQueue2.poll();
                                }else{
                                    // In BendType 2 mode only request 1203 goes through the
                                    // connection; every other command is written to the BLE
                                    // characteristic.
                                    if (Appstore.BendType == 2) {
                                        if (command.request_id == 1203) {
                                            con.Send(command.getData());
                                            commandQueue2.poll();
                                        } else {
                                            // Commands marked isstart wait 58 ms before their BLE
                                            // write.
                                            if (command.isstart) {
                                                Thread.sleep(58);
                                            }
                                            try {
                                                // The BLE instance is fetched lazily when
                                                // construction left it null and a context is now
                                                // available.
                                                if (mBLE == null && context != null) {
                                                    mBLE = BluetoothLeClass.getInstance(context);
                                                }
                                                if (mBLE != null) {
                                                    // new String(byte[]) decodes the command bytes with
                                                    // the platform default charset before the write.
                                                    mBLE.writeCharacteristic_char6(new String(command.getData()));
                                                }
                                            } catch (Exception ex) {
                                                // write failures are ignored; the command is dropped below
                                            } finally {
                                                // Polling in finally removes the command even when
                                                // the BLE write throws, so one failing command
                                                // cannot block queue 2.
                                                commandQueue2.poll();//写入完成后删除队列的数据
                                            }

                                        }

                                    } else {
                                        // If Send throws, the poll below is skipped and the outer
                                        // catch logs it, so the same command is tried again on the
                                        // next pass.
                                        con.Send(command.getData());
                                        commandQueue2.poll();//写入完成后删除队列的数据
                                    }
                                }



                            }
                        }
                        if(commandQueue3!=null) {
                            commandQueue3.size();
                        }
                    }
                    // One sleep per pass over all connections, not per command.
                    if (Appstore.BendType == 2) {
                        Thread.sleep(12);
                    } else {
                        Thread.sleep(100);
                    }

                } catch (Exception e) {
                    // Any exception ends only the current pass; the loop continues while
                    // isKeepConnect holds.
                    e.printStackTrace();
                }

            }
        }

    }
    /**
     * Only logs the flag; no thread state changes.
     */
    public void storun(boolean isrun){
        DebugLog.E_Z("==接收线程=="+isrun);
    }
    /**
     * Leaves context null, so BluetoothLeClass.getInstance receives a null context here.
     */
    private CommunicationManager()
    {
        connectionMap = new HashMap<Integer, Connection>();
        commandMap =new HashMap< Integer, HashMap<Integer, Queue<Command>>>();
        listeners = new LinkedList<ICommunicationListener>();
        receiveThreadList = new ArrayList<>();
        mBLE =  BluetoothLeClass.getInstance(context);
    }

    private BluetoothLeClass mBLE;
    /**
     * Keeps the application context so the long-lived singleton does not hold on to the caller's
     * context.
     */
    private CommunicationManager(Context mcontext)
    {
          if (mcontext != null) {
                mcontext = mcontext.getApplicationContext();
            }
        context = mcontext;
        connectionMap = new HashMap<Integer, Connection>();
        commandMap =new HashMap< Integer, HashMap<Integer, Queue<Command>>>();
        listeners = new LinkedList<ICommunicationListener>();
        receiveThreadList = new ArrayList<>();
        mBLE =  BluetoothLeClass.getInstance(context);
    }

    /**
     * Order matters: the connection is registered and connected before its queues exist, so
     * commands sent for this id before the queues are created are dropped. Reusing an id replaces
     * both the connection and its queues, discarding pending commands. The result of Connect is
     * ignored; a failed connect leaves the receive thread idling on its disconnected path.
     */
    public void AddConnection(Connection connection) {
        isKeepConnect = true;
        DebugLog.E_Z("=AddConnection=="+connection.getId());
        synchronized (connectionMap) {
            connectionMap.put(connection.getId(), connection);
        }
        connection.Connect();
        HashMap<Integer, Queue<Command>> m=new     HashMap< Integer, Queue<Command>>();
        m.put(0, new ConcurrentLinkedQueue< Command>());
        m.put(1, new ConcurrentLinkedQueue< Command>());
        m.put(2, new ConcurrentLinkedQueue< Command>());
        m.put(3, new ConcurrentLinkedQueue< Command>());
        synchronized (commandMap) {
            commandMap.put(connection.getId(), m);
        }
        //若不存在此ID的接收线程，创建一个
        boolean isExistReceive = false;
        // A receive thread is matched by id only, and it looks the connection up on every pass, so
        // a replaced connection is picked up without starting another thread.
        for(ReceiveThread receiveThread: receiveThreadList)
        {
            if(receiveThread.getConnectionId() == connection.getId()){
                isExistReceive = true;
                break;
            }
        }

        if(isExistReceive) return;

        //否则，创建一个新的接收线程
        ReceiveThread threadReceive = new ReceiveThread();
        threadReceive.setConnectionId(connection.getId());
        threadReceive.start();
        receiveThreadList.add(threadReceive);

    }
    private List<ReceiveThread> receiveThreadList;
    /**
     * Once a second it visits every connection that is disconnected and still has queue entries.
     * It calls Connect and notifies a ConnectionMessage whose data is {0x01} on success or {0x00}
     * on failure. Disconnected connections with all four queues empty are skipped, so idle links
     * are not reconnected.
     */
    class KeepConnectThread extends Thread {
        public void run() {
            while (isKeepConnect) {
                try {
                    Iterator itconn = connectionMap.entrySet().iterator();
                    while(itconn.hasNext()){
                        Map.Entry<Integer, Connection> entryconn =(Map.Entry<Integer, Connection>) itconn.next();
                        Connection connection = entryconn.getValue();
                        if (!connection.isConnect()&&commandMap.containsKey(connection.getId())) // 连接中断了
                        {
                            try {
                                // continue skips only idle connections; if a queue lookup throws,
                                // the exception is printed and the reconnect is still attempted.
                                if (commandMap.get(connection.getId()).get(0).size() == 0
                                        && commandMap.get(connection.getId()).get(1).size() == 0
                                        && commandMap.get(connection.getId()).get(2).size() == 0
                                        && commandMap.get(connection.getId()).get(3).size() == 0) {
                                    continue;
                                }
                            }
                            catch(Exception se) {
                                se.printStackTrace();
                            }

                            if (connection.Connect())// 连接成功
                            {
                                CommunicationArgs args = new CommunicationArgs();
                                args.setId(connection.getId());
                                byte[] data = new byte[] { 0x01 };
                                args.setData(data);
                                args.setMessageType(CommunicationMessageType.ConnectionMessage);
                                CommunicationManager.this.notify(args);
                            } else {
                                CommunicationArgs args = new CommunicationArgs();
                                args.setId(connection.getId());
                                byte[] data = new byte[] { 0x00 };
                                args.setData(data);
                                args.setMessageType(CommunicationMessageType.ConnectionMessage);
                                CommunicationManager.this.notify(args);
                            }
                            // 100 ms pause between reconnect attempts on different connections.
                            Thread.sleep(100);
                        }
                    }

                    Thread.sleep(1000);

                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }


    }

    /**
     * 发送超出等待时间
     */
    class WaitTimeoutThread extends Thread {
        /**
         * Once a second calls WaitTimeOut on every registered connection; what counts as a timeout
         * is decided inside Connection.
         */
        public void run() {
            while (isKeepConnect) {
                try {
                    Iterator itconn = connectionMap.entrySet().iterator();
                    while(itconn.hasNext()){
                        Map.Entry<Integer, Connection> entryconn =(Map.Entry<Integer, Connection>) itconn.next();
                        Connection connection = entryconn.getValue();
                        connection.WaitTimeOut();
                    }

                    Thread.sleep(1000);

                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * One thread per connection id. Each pass looks the connection up again, sleeps 500 ms when it
     * is missing, disconnected, or returns null or empty data, and otherwise notifies the payload
     * as a Data message together with its target address.
     */
    class ReceiveThread extends Thread
    {
        /**
         * Cleared by stopWork or setrun(false); checked only at the top of each pass.
         */
        private boolean isRun = true;
        public int getConnectionId() {
            return connectionId;
        }
        public void setConnectionId(int connectionId) {
            this.connectionId = connectionId;
        }
        private int connectionId;

        public void stopWork()
        {
            isRun = false;
        }

        public void setrun(boolean isrun1){
            this.isRun = isrun1;

        }
        private void createConnection(){
            ControlBL.getInstance().AddInitConnection();
            ControlBL.getInstance().GenerateMap();
        }
        public void run()
        {
            while(isRun)
            {
                try {
                    byte[] data=null;


                    // A missing id is not fatal: the thread waits for AddConnection to register
                    // it.
                    if(!connectionMap.keySet().contains(connectionId)) {
                        DebugLog.commu(String.format("接收数据线程没有连接资源(id = %d )",connectionId));
                        Thread.sleep(500);
                        continue;
                    }
                    Connection connection =   connectionMap.get(connectionId);
                    if(!connection.isConnect()) {//连接中断
                        DebugLog.commu(String.format("接收数据线程的连接中断(id = %d )",connectionId));
                        Thread.sleep(500);
                        continue;
                    }
                    DataPacket datapacket  =null;
                    try {

                        // A Receive failure is logged and leaves data null, so the pass ends in
                        // the 500 ms sleep below.
                        datapacket = connection.Receive();
                        if (datapacket != null)
                                data = datapacket.getData();


                    }catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.commu(String.format("接收数据出错(id = %d ) >> %s",connection.getId(),e.getMessage()));
                    }
                    if(data != null)
                    {
                        // An empty array counts as no data and is never passed to listeners.
                        if(data.length == 0) {
                            Thread.sleep(500);
                            continue;
                        }
                        CommunicationArgs args = new CommunicationArgs();
                        args.setId(connection.getId());
                        args.setMessageType(CommunicationMessageType.Data);
                        args.setData(data);
                        // datapacket is non-null here because data is only set from it.
                        args.setTargetAddress(datapacket.getTargetAddress());

                        CommunicationManager.this.notify(args);
                    }else
                    {
                        Thread.sleep(500);
                        continue;
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            DebugLog.commu(String.format("接收数据线程已退出(id = %d )",connectionId));
        }
    }

    /**
     * Returns null for an unknown id.
     */
    public Connection GetConnection(int connectionId) {
        if(connectionMap.containsKey(connectionId)){
            return connectionMap.get(connectionId);
        }
        return null;
    }

    /**
     * Disconnects every connection; a failure on one is printed and the rest are still tried, and
     * the result is always true. Connections stay registered in both maps.
     */
    public boolean Disconnect() {
        Iterator it=connectionMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Connection> entry=(Map.Entry<Integer, Connection>)it.next();
            Connection connection=entry.getValue();
            try {
                connection.Disconnect();
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }
    /**
     * Unknown ids are ignored; the put stores the same object again, and the connection is not
     * reconnected here.
     */
    public void SetIPAndPort(int connectionId, String ip, int port) {
        if(connectionMap.containsKey(connectionId)){
            Connection connection  = connectionMap.get(connectionId);
            connection.setIp(ip);
            connection.setPort(port);
            connectionMap.put(connectionId, connection);
        }
    }
    /**
     * 注册消息接收者
     * @param listener
     */
    public void RegistListener(ICommunicationListener listener) {

        // Replaces any earlier listener rather than adding another.
        listeners.clear();
        listeners.add(listener);
    }

    /**
     * Wraps raw bytes in a new Command. An unknown connection id or queue index is ignored
     * silently, and in remote mode (Appstore.isYuancheng) commands for connection 0 are dropped;
     * for example, SendCommand(0, 2, data) queues nothing in remote mode. Only queue 2 is drained
     * by SendThread.
     */
    public void SendCommand(int connectionId, int queueIndex, byte[] command) {
        synchronized (commandMap) {
            if(commandMap!=null&&commandMap.containsKey(connectionId)) {// 是否存在对应的通道？
                HashMap<Integer, Queue<Command>> immap = commandMap.get(connectionId);
                if(immap.containsKey(queueIndex)) {// 是否存在队列？
                    Command addcommand=new Command();
                    addcommand.setData(command);

                    if (Appstore.isYuancheng) {
                        if (connectionId != 0)
                            commandMap.get(connectionId).get(queueIndex).add(addcommand);
                    } else {
                        commandMap.get(connectionId).get(queueIndex).add(addcommand);
                    }
                }
            }
        }
    }

    /**
     * Same rules as the byte[] overload, for a prebuilt Command; it also prints the id, queue
     * index and command to standard output.
     */
    public void SendCommand(int connectionId, int queueIndex, Command command) {
        System.out.println(connectionId+"+=+"+queueIndex+":"+command);
        if(commandMap!=null) {
            synchronized (commandMap) {
                if(commandMap.containsKey(connectionId)) {// 是否存在对应的通道？
                    HashMap<Integer, Queue<Command>> immap= commandMap.get(connectionId);

                    if(immap.containsKey(queueIndex)) {// 是否存在队列？
                        if (Appstore.isYuancheng) {
                            if (connectionId != 0)
                                commandMap.get(connectionId).get(queueIndex).add(command);
                        } else {
                            commandMap.get(connectionId).get(queueIndex).add(command);
                        }
                    }
                }
            }
        }else
        System.out.println("commandMap is null");
    }


    // 开始运行
    public void BeginRun() {
        try {
            // The flag is set before start so the loop's first check passes; each call starts
            // another SendThread, and all of them drain the same queues.
            isKeepConnect = true;
            sendThread=new SendThread();
            sendThread.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A later getInstance(Context) returns this instance unchanged, so it keeps the null context.
     */
    public static CommunicationManager getInstance() {
        if (communicationManager == null) {
            communicationManager = new CommunicationManager();
        }

        return communicationManager;
    }


    /**
     * mcontext is used only when this call creates the instance.
     */
    public static CommunicationManager getInstance(Context mcontext) {
        if (communicationManager == null) {
            communicationManager = new CommunicationManager(mcontext);

        }


        return communicationManager;
    }


    // 发消息
    public void notify(CommunicationArgs args){
        // Runs on the calling worker thread; each listener's exception is printed so it cannot
        // stop the receive or keep-connect loop.
        for(final ICommunicationListener listener: listeners)
        {
            try {
                listener.notify(args);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
