/*
 * Turns a numeric error code into a Chinese message for the user through one static lookup. Codes
 * 1 and 2 are the local URL and IO failure constants, and codes from 201 to 505 are HTTP status
 * codes with their usual meanings. Every other value falls back to a generic request-failed,
 * please-retry message.
 */
package com.belvira.tools;

public class ErrorCode {  
	/**
	 * These local codes sit below the HTTP range handled in the switch, so they do not overlap
	 * with it.
	 */
	public static final int MalformedURLErrorcode = 1;
	public static final int IOErrorcode = 2;
	public static final int BusinessErrorcode = 3;
	
	/**
	 * 根据错误码返回提示信息
	 * */
	public static String getErrorMsg(int code){
		// Default message for any code without a case, including BusinessErrorcode 3 and 200,
		// whose absence from the switch leaves this text unchanged.
		String result = "请求失败，请重试。";
		switch (code) {
		case MalformedURLErrorcode:
			result="URl请求错误";
			break;
		case IOErrorcode:
			result="IO异常";
			break;
		// HTTP codes begin here; gaps such as 402 also get the default message.
		case 201:
			result = "已创建,请求成功并且服务器创建了新的资源。";
			break;
		case 202:
			result = "已接受,服务器已接受请求，但尚未处理。";
			break;

		case 203:
			result = "非授权信息,服务器已成功处理了请求，但返回的信息可能来自另一来源。";
			break;

		case 204:
			result = "无内容,服务器成功处理了请求，但没有返回任何内容。";
			break;

		case 205:
			result = "重置内容,服务器成功处理了请求，但没有返回任何内容。";
			break;

		case 206:
			result = "部分内容,服务器成功处理了部分 GET 请求。";
			break;

		case 300:
			result = "多种选择, 针对请求，服务器可执行多种操作。 服务器可根据请求者 (user agent) 选择一项操作，或提供操作列表供请求者选择。";
			break;

		case 301:
			result = "永久移动,请求的网页已永久移动到新位置。 服务器返回此响应（对 GET 或 HEAD 请求的响应）时，会自动将请求者转到新位置。";
			break;

		case 302:
			result = "临时移动,服务器目前从不同位置的网页响应请求，但请求者应继续使用原有位置来进行以后的请求。";
			break;

		case 303:
			result = "查看其他位置,请求者应当对不同的位置使用单独的 GET 请求来检索响应时，服务器返回此代码。";
			break;

		case 304:
			result = "未修改, 自从上次请求后，请求的网页未修改过。 服务器返回此响应时，不会返回网页内容。";
			break;

		case 305:
			result = "使用代理,请求者只能使用代理访问请求的网页。 如果服务器返回此响应，还表示请求者应使用代理。";
			break;

		case 306:
			result = "临时重定向,服务器目前从不同位置的网页响应请求，但请求者应继续使用原有位置来进行以后的请求。";
			break;

		case 400:
			result = "错误请求,服务器不理解请求的语法。";
			break;

		case 401:
			result = "未授权,请求要求身份验证。 对于需要登录的网页，服务器可能返回此响应。";
			break;

		case 403:
			result = "禁止,服务器拒绝请求。";
			break;

		case 404:
			result = "未找到, 服务器找不到请求的网页。";
			break;

		case 405:
			result = "方法禁用, 禁用请求中指定的方法。";
			break;

		case 406:
			result = "不接受, 无法使用请求的内容特性响应请求的网页。";
			break;
		case 407:
			result = "需要代理授权";
			break;
		case 408:
			result = "请求超时, 服务器等候请求时发生超时。";
			break;

		case 409:
			result = "冲突, 服务器在完成请求时发生冲突。 服务器必须在响应中包含有关冲突的信息。";
			break;

		case 410:
			result = "已删除, 如果请求的资源已永久删除，服务器就会返回此响应。";
			break;

		case 411:
			result = "需要有效长度, 服务器不接受不含有效内容长度标头字段的请求。";
			break;

		case 412:
			result = "未满足前提条件,服务器未满足请求者在请求中设置的其中一个前提条件。";
			break;

		case 413:
			result = "请求实体过大,服务器无法处理请求，因为请求实体过大，超出服务器的处理能力。";
			break;

		case 414:
			result = "请求的 URI 过长, 请求的 URI（通常为网址）过长，服务器无法处理。";
			break;

		case 415:
			result = "不支持的媒体类型,请求的格式不受请求页面的支持。";
			break;

		case 416:
			result = "请求范围不符合要求, 如果页面无法提供请求的范围，则服务器会返回此状态代码。";
			break;

		case 417:
			result = "未满足期望值, 服务器未满足\"期望\"请求标头字段的要求。";
			break;

		case 500:
			result = "服务器内部错误, 服务器遇到错误，无法完成请求。";
			break;

		case 501:
			result = "尚未实施, 服务器不具备完成请求的功能。 例如，服务器无法识别请求方法时可能会返回此代码。";
			break;

		case 502:
			result = "错误网关, 服务器作为网关或代理，从上游服务器收到无效响应。";
			break;

		case 503:
			result = "服务不可用, 服务器目前无法使用（由于超载或停机维护）。 通常，这只是暂时状态。";
			break;

		case 504:
			result = "网关超时,  服务器作为网关或代理，但是没有及时从上游服务器收到请求。";
			break;

		case 505:
			result = "HTTP 版本不受支持, 服务器不支持请求中所用的 HTTP 协议版本。";
			break;
		}
		// Never returns null, since result starts with the default and each case only replaces it
		// with a literal.
		return result;
	}
	}
