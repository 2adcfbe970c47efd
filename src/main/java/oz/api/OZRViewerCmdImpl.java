package oz.api;

public class OZRViewerCmdImpl extends OZRViewerCmd {

	private native String nativeTriggerLocationUpdated(String url, String frame);

	private native String nativeTriggerLocationUpdatedByDocIndex(int docIndex, String url, String frame);

	/** 해당 URL의 서버 연결 상태 테스트.
	 * @param url - 연결 테스트 할 URL
	 */
	@Override
	public boolean PingOZServer(String url) {
		return PingOZServer(url, -1);
	}

	/** 해당 URL의 서버 연결 상태 테스트.
	 * @param url - 연결 테스트 할 URL
	 * @param millis - 응답대기 시간 (3000 = 3초)
	 */
	@Override
	native public boolean PingOZServer(String url, int millis);
	
	
	/** 외부 사용자 정의 글로벌 읽음.
	 * @param name - 글로벌 이름
	 * @return 글로벌 Object
	 */	
	@Override
	native public Object GetGlobal(String name, int flags);	
	
	/** 외부 사용자 정의 글로벌 읽음. Integer, Double, String, Boolean 타입 리턴
	 * @param name - 글로벌 이름
	 * @return 글로벌 Object
	 */
	@Override
	public Object GetGlobal(String name) {
		return GetGlobal(name, 0);
	}

	/** 외부 사용자 정의 글로벌 쓰기.
	 * @param name - 글로벌 이름
	 * @param var - Object 값
	 * @return 성공여부
	 */	
	@Override
	public boolean SetGlobal(String name, Object var, int flags) {
		if ((var instanceof Integer) || (var instanceof Short) || (var instanceof Byte)) {
			return SetGlobalI(name, ((Number)var).intValue(), flags);
		}
		if ((var instanceof Float) || (var instanceof Double) || (var instanceof Long)) {
			return SetGlobalD(name, ((Number)var).doubleValue(), flags);
		}
		if (var instanceof String) {
			return SetGlobalS(name, var == null ? null : var.toString(), flags);
		}
		if (var instanceof Boolean) {
			return SetGlobalB(name, ((Boolean)var).booleanValue(), flags);
		}
		return false;
	}

	/** 외부 사용자 정의 글로벌 쓰기. 각각의 리턴값으로 강제 변환됨.<br>
	 *  Number=Integer, Double, String, Boolean
	 * @param name - 글로벌 이름
	 * @param var - Object 값
	 * @return 성공여부
	 */	
	@Override
	public boolean SetGlobal(String name, Object var) {
		return SetGlobal(name, var, 0);
	}
	
	native public boolean SetGlobalI(String name, int var, int flags);
	native public boolean SetGlobalD(String name, double var, int flags);
	native public boolean SetGlobalS(String name, String var, int flags);
	native public boolean SetGlobalB(String name, boolean var, int flags);

	/** 현재 사용자 정의 스크립트의 이벤트를 강제로 발생시킴. 사용자 정의 이벤트 호출.
	 * @return 실행 결과값
	 */
	@Override
	public String TriggerExternalEvent() {
		return TriggerExternalEventArg0();
	};
	
	/** 현재 사용자 정의 스크립트의 사용자 정의 이벤트를 강제로 발생시킴. 사용자 정의 이벤트 호출.
	 * @return 실행 결과값
	 */
	@Override
	public String TriggerExternalEvent(String arg1) {
		return TriggerExternalEventArg1(arg1);
	};

	/** 현재 사용자 정의 스크립트의 사용자 정의 이벤트를 강제로 발생시킴. 사용자 정의 이벤트 호출.
	 * @return 실행 결과값
	 */
	@Override
	public String TriggerExternalEvent(String arg1, String arg2) {
		return TriggerExternalEventArg2(arg1, arg2);
	};

	/** 현재 사용자 정의 스크립트의 사용자 정의 이벤트를 강제로 발생시킴. 사용자 정의 이벤트 호출.
	 * @return 실행 결과값
	 */
	@Override
	public String TriggerExternalEvent(String arg1, String arg2, String arg3) {
		return TriggerExternalEventArg3(arg1, arg2, arg3);
	};

	/** 현재 사용자 정의 스크립트의 사용자 정의 이벤트를 강제로 발생시킴. 사용자 정의 이벤트 호출.
	 * @return 실행 결과값
	 */
	@Override
	public String TriggerExternalEvent(String arg1, String arg2, String arg3, String arg4) {
		return TriggerExternalEventArg4(arg1, arg2, arg3, arg4);
	};

	native public String TriggerExternalEventArg0();
	native public String TriggerExternalEventArg1(String arg1);
	native public String TriggerExternalEventArg2(String arg1, String arg2);
	native public String TriggerExternalEventArg3(String arg1, String arg2, String arg3);
	native public String TriggerExternalEventArg4(String arg1, String arg2, String arg3, String arg4);

	/** 특정 문서의 사용자 정의 스크립트의 이벤트를 강제로 발생시킴. 사용자 정의 이벤트 호출.
	 * @param arg1 - 문서 인덱스 0...n
	 * @return 실행 결과값
	 */
	@Override
	public String TriggerExternalEventByDocIndex(int arg1) {
		return TriggerExternalEventByDocIndexArg1(arg1);
	};
	
	/** 특정 문서의 사용자 정의 스크립트의 사용자 정의 이벤트를 강제로 발생시킴. 사용자 정의 이벤트 호출.
	 * @param arg1 - 문서 인덱스 0...n
	 * @return 실행 결과값
	 */
	@Override
	public String TriggerExternalEventByDocIndex(int arg1, String arg2) {
		return TriggerExternalEventByDocIndexArg2(arg1, arg2);
	};

	/** 특정 문서의 사용자 정의 스크립트의 사용자 정의 이벤트를 강제로 발생시킴. 사용자 정의 이벤트 호출.
	 * @param arg1 - 문서 인덱스 0...n
	 * @return 실행 결과값
	 */
	@Override
	public String TriggerExternalEventByDocIndex(int arg1, String arg2, String arg3) {
		return TriggerExternalEventByDocIndexArg3(arg1, arg2, arg3);
	};

	/** 특정 문서의 사용자 정의 스크립트의 사용자 정의 이벤트를 강제로 발생시킴. 사용자 정의 이벤트 호출.
	 * @param arg1 - 문서 인덱스 0...n
	 * @return 실행 결과값
	 */
	@Override
	public String TriggerExternalEventByDocIndex(int arg1, String arg2, String arg3, String arg4) {
		return TriggerExternalEventByDocIndexArg4(arg1, arg2, arg3, arg4);
	};

	/** 특정 문서의 사용자 정의 스크립트의 사용자 정의 이벤트를 강제로 발생시킴. 사용자 정의 이벤트 호출.
	 * @param arg1 - 문서 인덱스 0...n
	 * @return 실행 결과값
	 */
	@Override
	public String TriggerExternalEventByDocIndex(int arg1, String arg2, String arg3, String arg4, String arg5) {
		return TriggerExternalEventByDocIndexArg5(arg1, arg2, arg3, arg4, arg5);
	};
	
	native public String TriggerExternalEventByDocIndexArg1(int arg1);
	native public String TriggerExternalEventByDocIndexArg2(int arg1, String arg2);
	native public String TriggerExternalEventByDocIndexArg3(int arg1, String arg2, String arg3);
	native public String TriggerExternalEventByDocIndexArg4(int arg1, String arg2, String arg3, String arg4);
	native public String TriggerExternalEventByDocIndexArg5(int arg1, String arg2, String arg3, String arg4, String arg5);

	/** 페이지 이동 스크립트 실행. 스크립트에서 사용. 확장된 스크립트사용.
	 * @return 실행 결과값
	 */
	@Override
	public String TriggerLocationUpdated(String url, String frame) {
		return nativeTriggerLocationUpdated(url, frame);
	}
	
	/** 페이지 이동 스크립트 실행. 스크립트에서 사용. 확장된 스크립트사용.
	 * @param docIndex 문서 인덱스 0..n
	 * @param url 새로운 URL
	 * @param frame 새로운 프레임
	 * @return 실행 결과값
	 */
	@Override
	public String TriggerLocationUpdatedByDocIndex(int docIndex, String url, String frame) {
		return nativeTriggerLocationUpdatedByDocIndex(docIndex, url, frame);
	}
	
	@Override
	native public float GetPaperWidth();
	@Override
	native public float GetPaperHeight();
	
	@Override
	native public String GetTitle();
	
	@Override
	native public boolean SetChartStyle(String filename);	
}
