/*
 * Keeps a process-wide map from type name to ResponseParser. getInstance creates the singleton and
 * seeds the DefaultParser, registerParsers adds more parsers, and getParser looks one up by type.
 */
package app.data.parser;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据解析管理器，实现解析数据的管理，运行时注册子解析类
 */
public class ParserFactory {

	protected static Map<String, ResponseParser> parsers = new ConcurrentHashMap<String, ResponseParser>();
	private static ParserFactory instance = null;
	private ParserFactory(){}
	
	public synchronized static ParserFactory getInstance(){
		if(null == instance){
			instance = new ParserFactory();
			parsers.put(new DefaultParser().getType(), new DefaultParser());
		}
		return instance;
	}
	
	/**
	 * 注册数据解析器
	 * @param parsers
	 */
	public void registerParsers(List<ResponseParser> parsers){
		for(ResponseParser parser : parsers){			
			// Parsers are keyed by getType, so a later parser with the same type replaces an
			// earlier one.
			ParserFactory.parsers.put(parser.getType(), parser);
		}
	}
	
	/**
	 * 获得数据解析器
	 * @param dataType
	 * @return
	 */
	public final ResponseParser getParser(String dataType){
		if (TextUtils.isEmpty(dataType)){
			Log.e("RawParserFactory", "unexpect dataType:"+(dataType==null?"null":dataType));
			// Null or empty types fall back to the default parser, while a non-empty type that was
			// never registered returns null.
			return parsers.get(new DefaultParser().getType());
		}else{
			return parsers.get(dataType);
		}
	}
}
