package net.midanex.sdk.event;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.midanex.sdk.event.util.DeadEvent;
import net.midanex.sdk.event.util.ExceptionEvent;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Pools;

public final class EventBus {

    @NonNull
    private static final Map<Class<?>, Set<Method>> cache =
            Collections.synchronizedMap(new HashMap<Class<?>, Set<Method>>());
    @NonNull
    private static final Logger log = Logger.get(Logger.Internal.EVENT_BUS);
    @NonNull
    private final InvokeHandler handlerBg;
    @NonNull
    private final InvokeHandler handlerUi;
    @NonNull
    private final Map<Object, Set<Method>> methods =
            Collections.synchronizedMap(new HashMap<Object, Set<Method>>());
    @NonNull
    private final Set<Object> listeners =
            Collections.synchronizedSet(new HashSet<>());
    @NonNull
    private final Map<Class<?>, Set<MethodCall>> mapOfTargets =
            Collections.synchronizedMap(new HashMap<Class<?>, Set<MethodCall>>());

    /**
     * Initializes a new instance of the {@link EventBus} using the main looper as the UI thread
     * and the looper of a new thread as the background thread.
     */
    public EventBus() {
        this.handlerUi = newInvokeHandler(Event.Thread.MAIN);
        this.handlerBg = newInvokeHandler(Event.Thread.BACKGROUND);
    }

    /**
     * Initializes a new instance of the {@link EventBus} using the given looper as the UI thread
     * and a new thread for the background looper.
     *
     * @param uiLooper The looper of the UI thread
     */
    public EventBus(@NonNull Looper uiLooper) {
        this.handlerUi = new InvokeHandler(uiLooper);
        this.handlerBg = newInvokeHandler(Event.Thread.BACKGROUND);
    }

    /**
     * Initializes a new instance of the {@link EventBus} using the given looper as the UI thread
     * and the given alternative looper.
     *
     * @param uiLooper The looper of the UI thread
     * @param bgLooper The looper of the background thread
     */
    public EventBus(@NonNull Looper uiLooper, @NonNull Looper bgLooper) {
        this.handlerUi = new InvokeHandler(uiLooper);
        this.handlerBg = new InvokeHandler(bgLooper);
    }

    /**
     * Adds a MethodCall for the @Event method to the @Event listener for the given class of the
     * event. When posting an event, all registered MethodCall for this class are executed.
     *
     * @param eventClass The class of the event
     * @param listener   The listener object
     * @param method     The event receiving method
     */
    private synchronized void addTarget(@NonNull Class<?> eventClass, @NonNull Object listener, @NonNull Method method) {
        // Add the receiver for the given event type
        Set<MethodCall> targets = findTargets(eventClass);
        // The set is also locked by post() while it iterates, so changes wait until a dispatch
        // loop finishes.
        synchronized (targets) {
            targets.add(new MethodCall(listener, method));
        }
    }

    /**
     * Finds a synchronized set of registered receivers for the given event class.
     *
     * @param eventClass The event to search
     * @return A Set of MethodCall that represents the set of receivers
     */
    @NonNull
    private synchronized Set<MethodCall> findTargets(@NonNull Class<?> eventClass) {
        Set<MethodCall> targets = mapOfTargets.get(eventClass);
        if (targets == null) {
            targets = new LinkedHashSet<>();
            mapOfTargets.put(eventClass, targets);
        }
        return targets;
    }

    /**
     * Gets the set of filtered methods on the given listener. The set is computed using
     * reflection over the public methods of the listener class. If the method is annotated with
     * @Event, the method is part of the search result. Bridge methods are excluded from the
     * result.
     * <p>
     * The search is synchronized and uses an internal HashMap that represents a cache for future
     * calls.
     *
     * @param listener The listener object
     * @return The set of found methods
     * @throws IllegalArgumentException When the method does not follow the rules
     */
    @NonNull
    private static Set<Method> getAnnotatedMethodsOf(@NonNull Object listener) throws IllegalArgumentException {
        // Synchronize the entire search
        synchronized (EventBus.class) {
            Class<?> clazz = listener.getClass();

            // The cache is static and keyed by class, so it is shared across all buses and never
            // cleared.
            Set<Method> result = cache.get(clazz);
            if (result == null) {
                result = Collections.synchronizedSet(new HashSet<Method>());
                Class<?> target = clazz;
                // getMethods() returns only public methods, including inherited ones; private or
                // protected @Event methods are never found.
                for (Method method : target.getMethods()) {
                    // Check if the annotation is present
                    if (method.isAnnotationPresent(Event.class) && !method.isBridge()) {
                        String methodName = method.toString();

                        // Get the parameters
                        Class<?>[] params = method.getParameterTypes();
                        if (params.length != 1) {
                            throw new IllegalArgumentException(
                                    "@Event methods must have exactly one argument: " + methodName
                            );
                        } else
                            // check if abstract
                            if (Modifier.isAbstract(params[0].getModifiers())) {
                                throw new IllegalArgumentException(
                                        "@Event methods parameter must be a concrete subclass of Event: " + methodName
                                );
                            } else if (!Modifier.isPublic(method.getModifiers())) {
                                throw new IllegalArgumentException("@Event methods must be declared as public: " + methodName);
                            } else if (!void.class.equals(method.getReturnType()) && !boolean.class.equals(method.getReturnType())) {
                                throw new IllegalArgumentException("@Event methods return type must be void: " + methodName);
                            } else {
                                result.add(method);
                            }
                    }
                }
                // The result is cached only when every annotated method passed; a failing class
                // throws again on each registration.
                cache.put(clazz, result);
            }

            return result;
        }
    }

    /**
     * Appends to the StringBuilder, the sentence "No @Event annotated method found" for logging.
     *
     * @param builder The StringBuilder to append the text
     */
    private static void logAppendNoMethod(@NonNull StringBuilder builder) {
        builder.append('\n');
        builder.append('└');
        builder.append('─');
        builder.append('─');
        builder.append("No @Event annotated method found");
    }

    /**
     * Appends an @Event annotated method to the StringBuilder for logging.
     *
     * @param builder The StringBuilder to append the text
     * @param last    Indicate if this method is the last one in the list
     * @param call    The MethodCall to append
     */
    private static void logCallableMethod(@NonNull StringBuilder builder, boolean last, @NonNull MethodCall call) {
        Object listener = call.reference.get();
        builder.append('\n');
        builder.append(last ? '└' : '├');
        builder.append('─');
        builder.append('─');
        builder.append(listener != null ? listener.getClass().getSimpleName() : "null");
        builder.append(".");
        builder.append(call.method.getName());
        builder.append("()");
    }

    /**
     * Appends the message to the StringBuilder for logging.
     *
     * @param builder The StringBuilder to append the message
     * @param msg     The message to append
     */
    private static void logDeadEvent(@NonNull StringBuilder builder, final String msg) {
        builder.append('\n');
        builder.append('└');
        builder.append('─');
        builder.append(msg);
    }

    /**
     * Appends to the StringBuilder, the reason why the listener was ignored for logging.
     *
     * @param builder The StringBuilder to append the text
     * @param msg     The message to append
     */
    private static void logListenerIgnored(@NonNull StringBuilder builder, @Nullable String msg) {
        builder.append('\n');
        builder.append('└');
        builder.append('─');
        builder.append('─');
        builder.append(msg);
    }

    /**
     * Invoked from the handler when a MethodCall is invoked. The debug message is formatted like
     * this, "✉→ Who.Method(Event@hash) [thread] [time]".
     *
     * @param wrapper The Wraped object that wraps the event wrapper to execute
     * @param call    The MethodCall receiving the call
     * @param event   The event to publish to the method
     * @return The formatted string
     */
    @NonNull
    private String logMethodInvoke(@NonNull Wrapper wrapper, @NonNull MethodCall call, @NonNull Object event) {
        Object listener = call.reference.get();
        return String.format(
                Locale.getDefault(),
                "✉→ %s.%s(%s@%s) [%s] [%dms]",
                listener != null ? listener.getClass().getSimpleName() : "null",
                call.method.getName(),
                event.getClass().getSimpleName(),
                Integer.toHexString(event.hashCode()),
                call.thread,
                SystemClock.elapsedRealtime() - wrapper.timestamp
        );
    }

    /**
     * Appends an @ Event posting message to a new StringBuilder for logging and returns the
     * StringBuilder.
     *
     * @param event The event being posted
     */
    private static StringBuilder logPosting(@NonNull Object event) {
        StringBuilder builder = new StringBuilder(String.valueOf('┌'));
        builder.append('─');
        builder.append("post(");
        builder.append(event.getClass().getName());
        // if this is a dead event
        if (event instanceof DeadEvent) {
            Object target = ((DeadEvent<?>) event).event();
            builder.append("<");
            builder.append(target.getClass().getName());
            builder.append("@");
            builder.append(Integer.toHexString(target.hashCode()));
            builder.append(">");
        }
        builder.append("@");
        builder.append(Integer.toHexString(event.hashCode()));
        builder.append(')');
        return builder;
    }

    /**
     * Appends to the StringBuilder, the signatures of registered methods that are filtered for
     * logging.
     *
     * @param builder The StringBuilder to append the text
     * @param last    Indicate if this method is the last one of the list
     * @param method  The method to log
     * @param params  The parameters of the method
     */
    private static void logRegisteredMethod(@NonNull StringBuilder builder, boolean last, @NonNull Method method, @NonNull Class<?> params) {
        builder.append('\n');
        builder.append(last ? '└' : '├');
        builder.append('─');
        builder.append('─');
        builder.append(method.getName());
        builder.append('(');
        builder.append(params.getName());
        builder.append(')');
    }

    /**
     * Creates a StringBuilder starting with the register or unregister header for logging.
     *
     * @param listener The listener object
     * @param register Indicate if the listener is in a registration context (otherwise it is an
     *                 unregistration context)
     * @return The StringBuilder with the appended text
     */
    private static StringBuilder logRegistering(@NonNull Object listener, boolean register) {
        return new StringBuilder(String.valueOf('┌'))
                .append('─')
                .append(register ? "register(" : "unregister(")
                .append(listener.toString())
                .append(")");
    }

    /**
     * Initializes a new instance of the {@link Handler} executed on the UI or background thread.
     *
     * @param thread The thread for which to instantiate an InvokeHadler
     * @return The initialized InvokeHadler
     */
    private InvokeHandler newInvokeHandler(@NonNull Event.Thread thread) {
        switch (thread) {
            case BACKGROUND:
                // Each bus that needs its own background looper starts a dedicated HandlerThread,
                // and nothing here stops it.
                HandlerThread thr = new HandlerThread("event-bus-bg");
                thr.start();
                // getLooper() blocks until the new thread has prepared its looper.
                return new InvokeHandler(thr.getLooper());

            case MAIN:
            default:
                return new InvokeHandler(Looper.getMainLooper());
        }
    }

    /**
     * Removes the MethodCall for the @Event method to the @Event listener for the given class of
     * the event. When posting an event, all registered MethodCall for this class are executed.
     *
     * @param eventClass The class of the event
     * @param listener   The listener object
     * @param method     The event receiving method
     */
    private synchronized void removeTarget(@NonNull Class<?> eventClass, @NonNull Object listener,
                                           @NonNull Method method) {
        // Remove the receiver for the given event type
        Set<MethodCall> targets = findTargets(eventClass);
        synchronized (targets) {
            targets.remove(new MethodCall(listener, method));
        }
    }

    /**
     * Clears this {@link EventBus}, it removes all registered listeners, methods and targets.
     */
    public synchronized void clear() {
        // Pending deliveries are dropped without recycling their wrappers. The static method cache
        // is left untouched.
        handlerUi.removeCallbacksAndMessages(null);
        handlerBg.removeCallbacksAndMessages(null);
        this.listeners.clear();
        this.methods.clear();
        this.mapOfTargets.clear();
    }

    /**
     * Gets the set of registered listeners.
     *
     * @return The set of listeners
     */
    @NonNull
    public synchronized Set<Object> listeners() {
        // This is a live read-only view, not a copy; later register and unregister calls show
        // through it.
        return Collections.unmodifiableSet(listeners);
    }

    /**
     * Gets the set of registered methods for the listener class, returns an empty set if not yet
     * registered.
     *
     * @param listener The listener object
     * @return The set of registered methods
     */
    @NonNull
    public synchronized Set<Method> methods(@Nullable Object listener) {
        // A null or unknown listener yields an empty set rather than null.
        Set<Method> results = methods.get(listener);
        return Collections.unmodifiableSet(results != null ? results : Collections.<Method>emptySet());
    }

    /**
     * Posts the given event to all interested targets. If no target is interested, a
     * {@link DeadEvent} is posted instead.
     *
     * @param anEvent The event to post
     * @param <T>     The event class (event must not be abstract)
     * @throws NullPointerException     When the event is null
     * @throws IllegalArgumentException When the event class is abstract
     */
    public <T> void post(@Nullable T anEvent) {
        synchronized (this) {
            // check for null
            if (anEvent == null) {
                throw new NullPointerException("[event] must not be null");
            }

            Class<?> clazz = anEvent.getClass();
            if (Modifier.isAbstract(clazz.getModifiers())) {
                throw new IllegalArgumentException("[event] must be a concrete subclass of Event");
            }

            clazz.getName();
            StringBuilder sb = null;
            if (log.d()) {
                sb = logPosting(anEvent);
            }

            // Looking up an unknown event class leaves an empty set in mapOfTargets for it.
            Set<MethodCall> targets = findTargets(clazz);
            synchronized (targets) {
                // Delivery is by the exact runtime class of the event, so a receiver declared for
                // a superclass never receives a subclass event.
                if (targets.isEmpty()) {
                    // A DeadEvent with no receiver is dropped, which stops a DeadEvent from being
                    // wrapped in another DeadEvent without end.
                    if (anEvent instanceof DeadEvent) {
                        if (sb != null) {
                            logDeadEvent(sb, "Dead event ignored!");
                            log.d(sb.toString());
                        }
                    } else if (anEvent instanceof ExceptionEvent && ((ExceptionEvent<?, ?>) anEvent).event() instanceof DeadEvent) {
                        if (sb != null) {
                            logDeadEvent(sb, "Dead event Exception thrown!");
                            log.d(sb.toString());
                        }
                    } else {
                        if (sb != null) {
                            logDeadEvent(sb, "Dead event detected!");
                            log.d(sb.toString());
                        }
                        // post a dead event
                        if (!findTargets(DeadEvent.class).isEmpty()) {
                            post(new DeadEvent<>(anEvent));
                        }
                    }
                    return;
                }

                int index = 0;
                int size = targets.size();
                // Targets are a LinkedHashSet, so messages are queued in registration order;
                // receivers on the same handler run in that order.
                for (MethodCall call : targets) {
                    if (sb != null) {
                        // Pre-incrementing index marks the final entry, which is drawn with a
                        // closing branch in the log tree.
                        logCallableMethod(sb, (++index == size), call);
                    }
                    Message msg = Message.obtain();
                    // Asynchronous messages are not held back by sync barriers in the looper, so
                    // delivery is not delayed behind UI traversals. The setter exists only from
                    // API 22.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        msg.setAsynchronous(true);
                    }
                    // The wrapper is pooled and is recycled by the handler after the receiver
                    // returns; it must not be touched after the message is sent.
                    msg.obj = Wrapper.obtain(call, anEvent);
                    switch (call.thread) {
                        case BACKGROUND:
                            msg.setTarget(handlerBg);
                            break;

                        case MAIN:
                        default:
                            msg.setTarget(handlerUi);
                            break;
                    }
                    msg.sendToTarget();
                }
            }
            if (sb != null) {
                log.d(sb.toString());
            }
        }
    }

    /**
     * Registers the listener with the given parameters. You can register and unregister a listener
     * more then once with no side effects.
     *
     * @param listener The listener object
     * @param <T>      The type of the listener
     * @throws NullPointerException If the listener is null
     */
    public <T> void register(@Nullable T listener) {
        synchronized (this) {
            if (listener == null) {
                throw new NullPointerException("[listener] must not be null");
            }

            // The header is built even when logging is off, so listener.toString() always runs.
            StringBuilder sb = logRegistering(listener, true);

            // only execute the logic if the listener is not already registered
            if (!listeners.contains(listener)) {
                // get all the methods with the @Event annotation
                Set<Method> methods = getAnnotatedMethodsOf(listener);
                // These strong references keep the listener alive while registered, even though
                // each MethodCall only holds it weakly.
                listeners.add(listener);
                this.methods.put(listener, methods);

                Class<?> params;
                int index = 0;
                int size = methods.size();
                for (Method method : methods) {
                    // get the parameter class of the event (method has exactly one param)
                    params = method.getParameterTypes()[0];
                    if (log.d()) {
                        logRegisteredMethod(sb, (++index == size), method, params);
                    }
                    // add a target for this event class
                    addTarget(params, listener, method);
                }
                if (log.d()) {
                    if (methods.isEmpty()) {
                        logAppendNoMethod(sb);
                    }
                    log.d(sb.toString());
                }
            }
            // else this listener is already registered
            else if (log.w()) {
                logListenerIgnored(sb, "already registered");
                log.w(sb.toString());
            }
        }
    }

    /**
     * Gets the set of registered methods for the event class.
     *
     * @param eventClass The event to search
     * @return The set of targeted methods
     */
    @NonNull
    public synchronized Set<MethodCall> targets(@NonNull Class<?> eventClass) {
        // Read-only view over the live target set; it also creates an empty entry for an unknown
        // class.
        return Collections.unmodifiableSet(findTargets(eventClass));
    }

    /**
     * Unregisters the listener from the registered methods. If the listener is null an
     * {@link NullPointerException} is thrown. If the listener is not already registered it is
     * simply ignored.
     *
     * @param listener The listener object
     * @param <T>      The type of the listener
     * @throws NullPointerException If the listener is null
     */
    public <T> void unregister(@Nullable T listener) {
        synchronized (this) {
            if (listener == null) {
                throw new NullPointerException("[listener] must not be null");
            }

            StringBuilder sb = logRegistering(listener, false);

            // only execute the logic if the listener is already registered
            if (listeners.contains(listener)) {
                // The same cached set used at registration is read again here, so the same targets
                // are removed.
                Set<Method> methods = getAnnotatedMethodsOf(listener);
                listeners.remove(listener);
                this.methods.remove(listener);

                Class<?> params;
                int index = 0;
                int size = methods.size();
                for (Method method : methods) {
                    // get the parameter class of the event (method has exactly one param)
                    params = method.getParameterTypes()[0];
                    if (log.d()) {
                        logRegisteredMethod(sb, (++index == size), method, params);
                    }
                    // remove the target
                    removeTarget(params, listener, method);
                }
                if (log.d()) {
                    if (methods.isEmpty()) {
                        logAppendNoMethod(sb);
                    }
                    log.d(sb.toString());
                }
            }
            // else this listener is not registered
            else if (log.w()) {
                logListenerIgnored(sb, "not registered yet");
                log.w(sb.toString());
            }
        }
    }

    /**
     * Private class defining method access for a target, an event target is represented by a
     * listener, a method, and the required thread for invoking. The hash is internally computed
     * for performances reasons, the hash is based only on the object hash code, the method
     * object hash code, and the thread hash code. The reference to the target is weak.
     */
    private static final class MethodCall {

        @NonNull
        private final WeakReference<Object> reference;
        @NonNull
        private final Method method;
        @NonNull
        private final Event.Thread thread;
        private final int hashCode;

        /**
         * Instantiates a new instance of MethodCall.
         *
         * @param reference The target reference to execute
         * @param method    The method to execute
         */
        MethodCall(@NonNull Object reference, @NonNull Method method) {
            this.reference = new WeakReference<>(reference);
            this.method = method;
            // The delivery thread is read once from the annotation; changing it later has no
            // effect on an existing call.
            this.thread = method.getAnnotation(Event.class).thread();
            // The hash is fixed at construction so it stays stable after the weak reference is
            // cleared. Example: listener hash 1, method hash 2, thread hash 3 gives (31 * 1 + 2) *
            // 31 + 3 = 1026.
            int result = reference.hashCode();
            result = 31 * result + method.hashCode();
            result = 31 * result + thread.hashCode();
            hashCode = result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null /*both object are not the same if one is null*/
                    || MethodCall.class != obj.getClass())
                /*if this is not the same class*/ {
                return false;
            }
            MethodCall call = (MethodCall) obj;
            Object target = reference.get();
            // a collected target never equals another call
            return target != null && target.equals(call.reference.get())
                    && (method.equals(call.method)) && (thread == call.thread);
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        /**
         * Invokes the method on the target with the given argument. If the target is not available
         * an error is logged.
         *
         * @param arg The argument passed to the method
         * @throws InvocationTargetException The InvocationTargetException
         * @throws IllegalAccessException    The IllegalAccessException
         */
        void invoke(@NonNull Object arg) throws InvocationTargetException, IllegalAccessException {
            Object target = reference.get();
            // A collected target is only logged; no ExceptionEvent is posted for it.
            if (target == null) {
                log.e("Unable to invoke [%s], the target was GC'ed...", method.toGenericString());
                return;
            }
            method.invoke(target, arg);
        }
    }

    /**
     * Represents the InvokeHandler called on message received. This class invokes the method of
     * a listener with a given parameter. The method/parameter is sent via a Wrapper inside a
     * simple message to the handler.
     */
    private final class InvokeHandler extends Handler {

        /**
         * Instantiates a new InvokeHandler with the given looper.
         *
         * @param looper The looper to bind to the handler
         */
        private InvokeHandler(Looper looper) {
            super(looper);
        }

        /**
         * Invokes a MethodCall with a wrapper, the wrapped event is published to the method. If the
         * invocation fails, an ExceptionEvent is posted.
         *
         * @param event The Wrapper that wraps the event wrapper to execute
         */
        private void invoke(@NonNull Wrapper event) {
            Object object = event.event;
            MethodCall call = event.call;
            // A wrapper with cleared fields is ignored rather than invoked.
            if (object == null || call == null) {
                return;
            }

            // log it only for debugging
            if (log.d()) {
                log.d(logMethodInvoke(event, call, object));
            }

            // invoke the method
            try {
                call.invoke(object);
            } catch (Exception e) {
                // For an InvocationTargetException the cause is the exception thrown by the
                // listener method itself; for an IllegalAccessException the cause may be null.
                log.e("Exception detected while invoking the Event receiver method!", e.getCause());
                // if the exception is caught from the Dead Exception Event, do not build a new one
                if (object instanceof ExceptionEvent) {
                    log.i("ExceptionEvent throws an Error, do not re-create an ExceptionEvent...");
                } else {
                    // This re-enters post() from the handler thread, so it waits for the bus lock
                    // like any other caller.
                    EventBus.this.post(new ExceptionEvent<Exception, Object>(e, object, call.method, call.reference.get()));
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            if (obj instanceof Wrapper) {
                Wrapper wrapper = (Wrapper) obj;
                this.invoke(wrapper);
                // reset info and recycle the incoming wrapper
                wrapper.recycle();
            }
        }
    }

    /**
     * Internal class wraps an event and the target receiver method call into one single object.
     * A simple pool is applied on created wrapper.
     */
    private static final class Wrapper {

        /**
         * At most 20 idle wrappers are kept; wrappers released beyond that are left to the garbage
         * collector.
         */
        @NonNull
        private static final Pools.SynchronizedPool<Wrapper> POOL =
                new Pools.SynchronizedPool<>(20);

        @Nullable
        private Object event;
        @Nullable
        private MethodCall call;
        private long timestamp;

        /**
         * Internal initialization of the wrapper with the given data.
         *
         * @param call      The call object
         * @param event     The event to publish
         * @param timestamp The time stamp generated at the creation
         */
        private Wrapper(@NonNull MethodCall call, @NonNull Object event, long timestamp) {
            this.call = call;
            this.event = event;
            this.timestamp = timestamp;
        }

        /**
         * Gets a Wrapper instance from the pool. If there is no wrapper to retrieve, a new instance
         * is created.
         *
         * @param call  The call object
         * @param event The event to fire
         * @return A ready to use Wrapper object
         */
        static Wrapper obtain(@NonNull MethodCall call, @NonNull Object event) {
            // The time is taken at post time, so the invoke log shows queueing delay. Example:
            // posted at 1000 ms and run at 1015 ms prints "[15ms]".
            long timestamp = SystemClock.elapsedRealtime();
            Wrapper wrapper = POOL.acquire();
            if (wrapper != null) {
                wrapper.call = call;
                wrapper.event = event;
                wrapper.timestamp = timestamp;
                return wrapper;
            }
            return new Wrapper(call, event, timestamp);
        }

        /**
         * Returns the Wrapper object to the pool and clear all interest fields.
         */
        void recycle() {
            // The fields are cleared before the wrapper goes back to the pool, so it holds no
            // reference to the event or listener and no later owner's fields are cleared.
            this.call = null;
            this.event = null;
            this.timestamp = 0L;
            POOL.release(this);
        }
    }
}
