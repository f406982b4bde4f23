package com.belvira.icontrol.standard;

/**
 * 通信协议使用16进制表示，
 * 通信帧长度为 >= HEADER_LENGTH；
 * 通信编码格式为16进制，其中所有地址的数据元素体现必须为2位的字符长度，如：0xA(错误表示)、0x0F(正确表示)；
 * 大小端口关系与ELT控制器一致；
 * 多字节传递按照从左到右顺序进行传递；
 * 通信帧头尾编码格式为：ASCII码；
 * Header:帧头是一个字节的固定字符“U”
 * Length:二个字节数据帧长度，不包括校验数据长度。 单位：字节，大小端口与命令帧一致，帧头的长度不包含在长度中，帧尾的长度必须包含在长度中。
 * Source：目标地址和源地址也用4个字节表示，用来转发到终端（48000）和wifi模块。
 * Destination：如果目标地址是全“0”表明是本机调用，控制/设置模块。如果目标地址是全“1”表明是广播到所有模块，“0”和“F”之间表明是指定的模块IP最后一段是远程模块地址，48000为终端，48001为wifi。
 * src：  源模块地址为48000，48001两个模块，其它均为回调客户端
 * dest： 进行了执行控制：设置/查询，回应
 * datagramType
 * functionType
 * data
 * CheckSum：存在校验机制：如果命令的校验和与数据帧的校验和不一致时，判断为接收错误。不采取任何处理，校验方式进行累加。
 * Tail：对函数类型(functionType) 的值部分进行相加，超出一个字节以外的部分舍弃，数据帧的尾部为：0x73（ASCII码)
 */

public class EControlProtocol {

    /**
     * 帧头长度(完整帧需要大于此长度)
     */
    public static final int HEADER_LENGTH = 4;
    /**
     * 通道帧头长度(完整帧需要大于此长度)
     */
    public static final int HEADER_CHANNEL_LENGTH = 8;
    /**
     * 帧头开始标志位以固定字符"U"标识开始，即ASCII码值："U"的值是55
     */
    public static final int HEADER_Start_FLAG = 0x55;

    /**
     * 使能标志位（适用于：开、设置） 0
     */
    public static final int FLAG_Enable_OR_OK = 0;
    /**
     * 禁用标志位（适用于：关、设置控制器时间、回应错误代码） 255
     */
    public static final int FLAG_Disable_OR_ERROR = 255;

    /**
     * 状态（开）16进制
     */
    public static final String STR_FLAG_STATE_ON = "FFFF";
    /**
     * 状态（关）16进制
     */
    public static final String STR_FLAG_STATE_OFF = "0000";

    /**
     * 以字符串形式输出帧头：由4个字节组成
     */
    public static final String STR_Header_Format = "55%02X%02X%02X";

    /**
     * 默认 0
     */
    public static final int INT_DatagramType_Default = 0x00;
    /**
     * 控制帧：用来控制模块
     */
    public static final int INT_DatagramType_Control = 0x08;
    /**
     * 查询/返回：返回通道值、查询返回设备状态
     */
    public static final int INT_DatagramType_Data = 0x10;
    /**
     * 设置/返回：用于复杂设置，返回查询结果
     */
    public static final int INT_DatagramType_Config = 0x20;
    /**
     * 回应消息，回应执行结果
     */
    public static final int INT_DatagramType_Answer = 0x21;
    /**
     * 验证帧
     */
    public static final int INT_DatagramType_Verify = 0x22;
    /**
     * 警告信息：用于返回警告消息
     */
    public static final int INT_DatagramType_Warning = 0x23;

    /////////////////////////////////////Default/////////////////////////////////////////////
    /**
     * 默认
     */
    public static final int INT_FunctionType_Verify = 0x00;
    /**
     * 默认
     */
    public static final int INT_FunctionType_Setting_Password_Verify = 0x01;
    /**
     * 默认
     */
    public static final int INT_FunctionType_Connect_Password_Verify = 0x00;

    /////////////////////////////////////Control/////////////////////////////////////////////////////
    /**
     * 设置回路（群组）状态：用于单个群组单独切换，含混合色群组情况
     * 数据：8位群组地址,8位设备ID，8位开还是关，8位相对亮度/0-100，8位绝对色温/2000-K15000-K
     */
    public static final int INT_FunctionType_Control_SetUnitState = 0x00;
    /**
     * 执行场景：目标地址是全1时，则可以多台in1000共享一个场景事件
     */
    public static final int INT_FunctionType_Control_PerformScene = 0x01;
    /**
     * 重启控制器
     */
    public static final int INT_FunctionType_Control_RestartController = 0x02;
    /**
     * 设置某个区域的状态：用于单个区域单独切换，不修改群组亮度
     * 数据：8位区域地址,8位设备ID，8位开还是关
     */
    public static final int INT_FunctionType_Control_SetAreaState = 0x03;
    /**
     * 设置传感器状态：用于强制切换传感器值
     */
    public static final int INT_FunctionType_Control_SetSensorState = 0x04;
    /**
     * 将传感器的开关切换到短信报警
     */
    public static final int INT_FunctionType_Control_SetSmsOfSensorState = 0x05;
    /**
     * 设置通道屏蔽状态
     */
    public static final int INT_FunctionType_Control_SetChannelBlockingState = 0x06;
    /**
     * 设置IR_Channel 控制器学习模式
     * 开：控制器进入红外点学习模式
     * 关：控制器退出红外点学习模式
     */
    public static final int INT_FunctionType_Control_SetIRChannelLearnMode = 0x07;

    /////////////////////////////////////Data/////////////////////////////////////////////////////
    /**
     * 查询回路(群组)状态
     * 数据：8位群组地址 ;为全0查询的是多回路（群组）数据
     */
    public static final int INT_FunctionType_Data_QueryUnitState = 0x00;
    /**
     * 返回单个回路（群组）状态
     * 数据：8位回路（群组）地址,8位状态，8位反馈信号值范围0-100，8位暂时未使用
     */
    public static final int INT_FunctionType_Data_ReturnSingleUnitState = 0x01;
    /**
     * 返回多个回路（群组）状态
     * 数据：8位（性别已经够用）相对群组地址（区域起始地址）+ 8位（性别)区域内回路数据 +（n个回路状态有效值集合32无效）
     */
    public static final int INT_FunctionType_Data_ReturnMultiUnitState = 0x02;
    /**
     * 根据传感器类型查询多组传感器状态
     * 数据：8位传感器类型
     */
    public static final int INT_FunctionType_Data_QuerySensorStateBySensorType = 0x03;
    /**
     * 根据传感器类型返回多组传感器状态
     * 数据：8位传感器类型+多位状态值(可按照4个字节保存，如：FFFF4D2E),+多位被屏蔽状态+8位被屏蔽标识
     * 如：二氧化碳传感器返回4个字节字符串值：FFFF4D2E 含义：当前的值是10030ppm。字符串是16进制的
     * 继电器传感器返回4个字节字符串值：FFFF 00000000 FFFF 01010101 含义：第个字节：传感器的开关状态，第二个字节是：被屏蔽开关
     */
    public static final int INT_FunctionType_Data_ReturnSensorState = 0x05;
    /**
     * //查询传感器状态
     * 数据：2个字节的传感器EID
     */
    public static final int INT_FunctionType_Data_QuerySensorStateById = 0x04;
    /**
     * //所有传感器被屏蔽的状态
     */
    public static final int INT_FunctionType_Data_QuerySensorShieldState = 0x06;
    /**
     * //返回所有传感器被屏蔽的状态
     * 数据：每8位表示一个传感器的状态，共20个字节，用来标识屏蔽
     * 若字节为'00'字符串，代表不符合条件，未给传感器调用的‘优化’界面，
     * 若字节为字符串'FF'，则代表传感器的数值符合条件,被调用的‘优化’界面
     * 从第1个字节开始表示第一个传感器，第20个字节表示到第160个传感器
     * (单个传感器中 FF00是屏蔽开关,FFFF是屏蔽传感器的反馈值)
     */
    public static final int INT_FunctionType_Data_ReturnSensorShieldState = 0x07;
    /**
     * //查询传感器是否为短信报警模式
     */
    public static final int INT_FunctionType_Data_QuerySmsOfSensorState = 0x08;
    /**
     * //返回是否为短信报警
     * 数据：每8位表示一个传感器的状态，共16个字节，用来标识屏蔽
     * 若字节为'00'字符串，代表不符合条件，未给传感器调用的‘优化’界面，
     * 若字节为字符串'FF'，则代表传感器的数值符合条件,被调用的‘优化’界面
     * 从第1个字节开始表示第一个传感器，第16个字节表示到第128个传感器
     * 每个传感器中只有红色/绿色，没有其它的如黄色，不为零则显示红色/绿色否则均不显示
     */
    public static final int INT_FunctionType_Data_ReturnSmsOfSensorState = 0x09;
    /**
     * //查询短信的历史记录
     */
    public static final int INT_FunctionType_Data_QuerySmsOfSensorStateOfHistory = 0x0A;
    /**
     * //查询通道是否被屏蔽
     */
    public static final int INT_FunctionType_Data_QueryChannelBlockingState = 0x0B;
    /**
     * //返回通道是否被屏蔽
     * 数据：4个字节便是ID，+4个字节表示当前的状态+4个字节的上一个屏蔽开关
     */
    public static final int INT_FunctionType_Data_ReturnChannelBlockingState = 0x0C;
    /**
     * //查询通道被屏蔽的状态
     */
    public static final int INT_FunctionType_Data_QueryChannelShieldState = 0x0B;
    /**
     * //返回通道被屏蔽的状态
     * 数据：4个字节便是ID，+4个字节表示当前的状态+4个字节的上一个屏蔽开关
     */
    public static final int INT_FunctionType_Data_ReturnChannelShieldState = 0x0C;
    /**
     * //查询空气质量传感器的数据
     * 数据：发送数值为：10099 字节=1个字符串(23)，发送到控制器上会被解析为10099。解析时为两个
     */
    public static final int INT_FunctionType_Data_QueryAirQualityData = 0x0D;
    /**
     * //返回空气质量传感器的数据
     */
    public static final int INT_FunctionType_Data_ReturnAirQualityData = 0x0E;

    /////////////////////////////////////Config/////////////////////////////////////////////////////
    /**
     * //设置时间
     */
    public static final int INT_FunctionType_Config_SetControllerTime = 0x00;
    /**
     * //查询时间
     */
    public static final int INT_FunctionType_Config_GetControllerTime = 0x01;
    /**
     * //返回控制器时间
     */
    public static final int INT_FunctionType_Config_ReturnControllerTime = 0x02;
    /**
     * //重启控制器
     */
    public static final int INT_FunctionType_Config_Reset = 0x03;
    /**
     * //设置控制器IP自动获得或固定IP
     */
    public static final int INT_FunctionType_Config_SetControllerIp = 0x04;
    /**
     * //返回控制器IP自动获得或固定IP
     * 数据：1字节自动获得或固定IP+4个字节固定IP地址(U0000)+地址协议名长度标识+域名+4字节端口
     * 注：其中‘地址协议名长度标识+域名+4字节端口’为框架的为了两端统一的规范，框架命令为：U1008TCP/UDP 12类型(字符串)115端口，表示将客户端的IP域使用服务器的广播自动获得
     * 当选择：使用本地服务器的IP地址时并创建客户端，客户端所填写的IP：00.00.00.00，TCP：5000 即可创建服务器
     * 说服务器的监听地址(IP、PORT)填写的自己本机的IP广播地址也代表0.0.0.0
     */
    public static final int INT_FunctionType_Config_ReturnControllerIp = 0x05;
    /**
     * //查询控制器IP自动获得或固定IP
     */
    public static final int INT_FunctionType_Config_GetControllerIp = 0x06;
    /**
     * //读取指定配置文件
     */
    public static final int INT_FunctionType_Config_ReadConfigFile = 0x07;
    /**
     * //写入指定配置文件
     * 数据：16位文件名字+文件长度4字节+所有文件内容
     * 返回：如果成功则同时将配置文件发送回去
     */
    public static final int INT_FunctionType_Config_WriteConfigFile = 0x08;
    /**
     * //返回控制器配置文件内容
     */
    public static final int INT_FunctionType_Config_ReturnConfigFile = 0x09;
    /**
     * //查询配置文件版本号
     */
    public static final int INT_FunctionType_Config_CheckConfigVersion = 0x0A;
    /**
     * //删除通道
     */
    public static final int INT_FunctionType_Config_DeleteChannel = 0x0B;
    /**
     * //删除传感器
     */
    public static final int INT_FunctionType_Config_Delete_Sensor = 0x0C;
    /**
     * //备份配置文件
     */
    public static final int INT_FunctionType_Config_Data_Backup = 0x0D;
    /**
     * //恢复配置文件
     */
    public static final int INT_FunctionType_Config_Data_Restore = 0x0E;
    /**
     * //修改连接密码
     */
    public static final int INT_FunctionType_Config_Set_Connect_Password = 0x0F;
    /**
     * //修改账号密码
     */
    public static final int INT_FunctionType_Config_Set_Setting_Password = 0x10;
    /**
     * //查询控制器文件版本
     */
    public static final int INT_FunctionType_Config_Query_Config_Version = 0x11;
    /**
     * //返回控制器文件版本
     */
    public static final int INT_FunctionType_Config_Return_Config_Version = 0x12;
    /**
     * //查询固件版本
     */
    public static final int INT_FunctionType_Config_Query_FirmwareVersion = 0x13;
    /**
     * //返回固件版本
     * 数据：数据部分包含的事件和常规数据
     * 常规数据：包含FF+64个字节的体系配置项目；FE+64个字节的文件信息；00代表其中的7个字节代表数据的长度只有，第8个字节代表的数字如果不为0的话则为存在配置文件数据否则为空
     * 事件数据：包括的两的设置第8位是数据的信息，如：00000009：代表设置A2周期 FFFFFFFF：返回是周期的时间间隔
     */
    public static final int INT_FunctionType_Config_Return_FirmwareVersion = 0x14;
    /**
     * //上传文件
     */
    public static final int INT_FunctionType_Config_Upload_File = 0x15;
    /**
     * //读取文件
     */
    public static final int INT_FunctionType_Config_Read_File = 0x16;
    /**
     * //返回文件
     */
    public static final int INT_FunctionType_Config_Return_File = 0x17;

    /**
     * //读取第一个列表设置
     * 数据：32个字节，需要读取数据的标志位，转换方式：Convert.ToInt64(DataType-Time[index],16)
     * DateType:00000001-S1、00000002-S2、00000003-S3、00000004-S4、00000005-S5、00000006-S6、00000007-S7、00000008-S8、00000009-A1、0000000A-A2、0000000B-Y、0000000C-Y2、0000000D-D
     * Field-Time含义：Time代表0-9的时间范围
     * index[0]:4000代表范围0-9的第一个数据值，index[1]：0FFF代表0-9的剩余的256个时间单元为关闭准备的
     * 00000001-S1、00000002-S2、00000003-S3、00000004-S4、00000005-S5、00000006-S6、00000007-S7、00000008-S8二路低、00000009-反馈
     */
    public static final int INT_FunctionType_Config_Query_SmsMode = 0x19;
    /**
     * //返回第一个列表设置
     * 数据：432个字节，开始是一个字节的数据类型，接着32个字节的需要读取的数据，30个字节的未使用的标志位，转换方式：Convert.ToInt64(DataType-Time[index],16)
     * DateType:00000001-S1、00000002-S2、00000003-S3、00000004-S4、00000005-S5、00000006-S6、00000007-S7、00000008-S8、00000009-A1、0000000A-A2、0000000B-Y、0000000C-Y2、0000000D-D
     * Field-Time含义：Time代表0-9的时间范围
     * index[0]:4000代表范围0-9的第一个数据值，index[1]：0FFF代表0-9的剩余的256个时间单元为关闭准备的
     * 00000001-S1、00000002-S2、00000003-S3、00000004-S4、00000005-S5、00000006-S6、00000007-S7、00000008-S8二路低、00000009-反馈
     */
    public static final int INT_FunctionType_Config_Return_SmsMode = 0x1A;
    /**
     * //发送第一个列表设置
     * 数据：一个字节的数据类型，接着32个字节的需要读取的数据，30个字节的未使用的标志位，转换方式：Convert.ToInt64(DataType-Time[index],16)
     * DateType:00000001-S1、00000002-S2、00000003-S3、00000004-S4、00000005-S5、00000006-S6、00000007-S7、00000008-S8、00000009-A1、0000000A-A2、0000000B-Y、0000000C-Y2、0000000D-D
     * Field-Time含义：Time代表0-9的时间范围
     * index[0]:4000代表范围0-9的第一个数据值，index[1]：0FFF代表0-9的剩余的256个时间单元为关闭准备的
     * 00000001-S1、00000002-S2、00000003-S3、00000004-S4、00000005-S5、00000006-S6、00000007-S7、00000008-S8二路低、00000009-反馈
     */
    public static final int INT_FunctionType_Config_Set_SmsMode = 0x18;
    /**
     * //发送第二个列表设置
     * 数据：6个字节为一个单位：服务器端的账号、服务器端的密码、单片机的账号、单片机的密码，最后总共最多10个单位代表12个字节的手机号
     * 例如：1111030D6868686C32383633383032353833343531
     */
    public static final int INT_FunctionType_Config_Set_Sms_UserAndPassword = 0x1B;
    /**
     * //发送第二个列表设置
     * 数据：当服务器成功的时候返回字符串：FFFFFFFF
     */
    public static final int INT_FunctionType_Config_Return_Sms_UserAndPassword = 0x1D;
    /**
     * //查询服务器的账号密码
     * 数据：当服务器成功的时候返回字符串：FFFFFFFF
     */
    public static final int INT_FunctionType_Config_Query_Sms_UserAndPassword = 0x1C;
    /**
     * //查询短信的服务器
     * 数据：当服务器成功的时候返回字符串：FFFFFFFF
     */
    public static final int INT_FunctionType_Config_Query_Sms_UrlAndPort = 0x1F;
    /**
     * //返回短信的服务器
     * 数据：当服务器成功的时候返回字符串：FFFFFFFF
     */
    public static final int INT_FunctionType_Config_return_Sms_UrlAndPort = 0x20;
    /**
     * //设置短信的服务器
     * 数据：当服务器成功的时候返回字符串：FFFFFFFF
     */
    public static final int INT_FunctionType_Config_Set_Sms_UrlAndPort = 0x1E;

    /////////////////////////////////////Answer/////////////////////////////////////////////////////
    /**
     * 回应
     * 数据：[回复数据的标识帧号][回复数据的执行则]
     */
    public static final int INT_FunctionType_Answer = 0x00;

    /////////////////////////////////////Warning/////////////////////////////////////////////////////
    /**
     * 查询警告消息
     */
    public static final int INT_FunctionType_Warning_GetAlert = 0x00;
    /**
     * 返回警告消息：8字节警告时间段+2字节实际数据域长度+数据域
     */
    public static final int INT_FunctionType_Warning_ReturnAlert = 0x01;
    /**
     * 删除警告消息
     */
    public static final int INT_FunctionType_Warning_DeleteAlert = 0x02;


}
