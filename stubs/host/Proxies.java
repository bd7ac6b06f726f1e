/*
 * Part of the stand-in for the Eclipse IDE: makes the IDE's interfaces from the answers to the
 * calls the plug-in makes; every other call answers nothing.
 */
package host;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.function.Function;

public class Proxies {

	/**
	 * @param answers the answers to the calls, by method name, from the call's arguments
	 */
	@SuppressWarnings("unchecked")
	public static <T> T of(Class<T> type, Map<String, Function<Object[], Object>> answers) {
		return (T) Proxy.newProxyInstance(Proxies.class.getClassLoader(), new Class[] { type }, (proxy, method, args) -> {
			Function<Object[], Object> answer = answers.get(method.getName());
			if (answer != null) {
				return answer.apply(args);
			}
			switch (method.getName()) {
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return type.getSimpleName();
			default:
				return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
	}
}
