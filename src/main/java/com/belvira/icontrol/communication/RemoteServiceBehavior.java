/*
 * Sends a remote-service login over a Connection and waits for the server's reply. SendLoginData
 * hex-encodes the name and password, prefixes each with its byte length, AES-encrypts the result
 * and frames it with a CommandBuilder header. GetLoginAnswer then polls the same connection for a
 * reply and compares it with a fixed hex string, so callers send first and then wait for the
 * answer.
 */
package com.belvira.icontrol.communication;

import android.util.Log;

import com.belvira.icontrol.behavior.CommandBuilder;
import com.belvira.icontrol.utilities.AESHelper;
import com.belvira.icontrol.utilities.Convertor;
import com.belvira.state.Appstore;

import java.util.Objects;

public class RemoteServiceBehavior {

    private  String publicKeyString = "305C300D06092A864886F70D0101010500034B003048024100ED2F5AF707B583F8AB71EF87EC4AF2834A3E2391298915CD3DCB33732F5902D3757AD93625D1E2" +
            "9B3A734B7C3D253FDCCB411FE5A0A49E22099EF258DEEED5330203010001";

    /**
     * Key string passed to AESHelper.encrypt for the login body.
     */
    private  String aesKeyString= "AES_KEY_PLACEHOLDER";

    /**
     * Datagram type given as the first argument to CommandBuilder.buildHeader.
     */
    private int DATAGRAM_TYPE_REMOTE_SERVICE = 0x25;
    /// <summary>
    /// 服务器答复
    /// </summary>
    private int FUNCTION_TYPE_REMOTE_SERVICE_ANSWER = 0x00;

    /// <summary>
    /// 客户端请求服务器公钥（RSA公钥）
    /// </summary>
    private int FUNCTION_TYPE_REMOTE_SERVICE_RSA_C2S = 0x01;

    /// <summary>
    /// 服务端发送被加密的内容（AES）
    /// </summary>
    private int FUNCTION_TYPE_REMOTE_SERVICE_CONTENT_S2C = 0x02;

    /// <summary>
    /// 服务端发送服务器公钥（RSA公钥）
    /// </summary>
    private int FUNCTION_TYPE_REMOTE_SERVICE_RSA_S2C = 0x03;

    /// <summary>
    /// 客户端发送被加密的内容（AES）
    /// </summary>
    private int FUNCTION_TYPE_REMOTE_SERVICE_CONTENT_C2S = 0x04;

    /// <summary>
    /// 远程服务登录客户端请求（AES）
    /// </summary>
    private int FUNCTION_TYPE_REMOTE_SERVICE_LOGIN = 0x05;

    /// <summary>
    /// 手机远程定位
    /// </summary>
    private int FUNCTION_TYPE_REMOTE_SERVICE_LOCATION_CHANGE = 0x06;

    /// <summary>
    /// 发送短信
    /// </summary>
    private int FUNCTION_TYPE_REMOTE_SERVICE_SEND_SMS = 0x07;

    /// <summary>
    /// 发送短信回复
    /// </summary>
    private int FUNCTION_TYPE_REMOTE_SERVICE_SEND_SMS_ANSWER = 0x08;


    /**
     * Compared case-insensitively with the hex of the whole reply; any other reply yields false.
     */
    private String loginOKResult = "55072500250500";

    private String loginFailResult = "550725002505ff";

    /// <summary>
    /// 发送登陆数据。
    /// </summary>
    /// <param name="name">帐号</param>
    /// <param name="password">密码</param>
    /// <param name="mconnection">连接</param>
    /// <returns></returns>
    public boolean SendLoginData(String name, String password,Connection mconnection) throws Exception {

        // Both fields are encoded with the Appstore.encodingstr charset before conversion to hex.
        String hexName = Convertor.bytesToHexString(name.getBytes(Appstore.encodingstr),true);
        Log.d("Behavior", "Remote UserHex:" + hexName);
        String hexPwd = Convertor.bytesToHexString(password.getBytes(Appstore.encodingstr),true);
        // Each field is prefixed with its byte count, that is its hex length divided by 2; for
        // example, a 3-byte name gives 6 hex characters and the prefix "03". %02X only pads to two
        // digits, so the prefix is one byte only while a field is under 256 bytes.
        String hexJsonData = String.format("%02X%s%02X%s", hexName.length() / 2, hexName, hexPwd.length()/2, hexPwd);
        String encryptData = AESHelper.encrypt(hexJsonData,aesKeyString);
        Log.d("Behavior", "Remote AES BodyHex:" + encryptData);
        byte[] encryptDataBytes = Convertor.hexStringToBytes(encryptData);
        // The header length argument is 4 plus the encrypted body's byte count.
        String header = CommandBuilder.buildHeader(DATAGRAM_TYPE_REMOTE_SERVICE, FUNCTION_TYPE_REMOTE_SERVICE_LOGIN, 4 + encryptDataBytes.length);
        Objects.requireNonNull(encryptData);
        byte[] sendBuff = CommandBuilder.Build(header, encryptData);
        // Returns true once Send returns; any failure reaches the caller as an exception.
        mconnection.Send(sendBuff);
        return true;
    }

    public boolean GetLoginAnswer(Connection mconnection)throws Exception{
        int len = 0;
        byte[] buffer = null;
        // len counts the milliseconds waited: after the first 200 ms it is 200, and each empty
        // poll adds 200, so receives are tried at 200, 400 up to 4800, which is 24 tries and about
        // 5 s plus time spent in Receive.
        Thread.sleep(200);
        len += 200;
        while (len < 5000) {
            DataPacket datapacket = mconnection.Receive();
            // A null packet leaves buffer unchanged.
            if (datapacket != null)
                buffer = datapacket.getData();
            if (buffer != null && buffer.length != 0) {
                break;
            }
            len += 200;
            Thread.sleep(200);
        }

        // No reply within the wait counts as a failed login.
        if (buffer == null || buffer.length == 0)
            return false;
        String result = Convertor.bytesToHexString(buffer, true);
        if (loginOKResult.equalsIgnoreCase(result)) {
            return true;
        }
        return false;

    }
}
