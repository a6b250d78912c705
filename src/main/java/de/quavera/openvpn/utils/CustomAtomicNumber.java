/*
 * Holds a boxed number behind one ReentrantLock that every read and write takes, so compound
 * updates act as a single step across threads. conditionalSet is the core: it hands the current
 * value, a comparison value and a candidate to a ConditionalUpdateOperator and stores whatever
 * that returns. The if...DoSet methods and ifLessDoAdd are ready-made operators built on it. The
 * Number getters and compareTo let the holder stand in where a plain number is expected.
 */
package de.quavera.openvpn.utils;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

public class CustomAtomicNumber<TYPE extends Number> extends Number
        implements Comparable<Number>
{
    /**
     * Read or replaced only while lock is held. A null here makes equals, hashCode and the Number
     * getters throw.
     */
    private TYPE _value;

    /**
     * Because the lock is reentrant, an operator passed to conditionalSet can call back into this
     * same holder on the same thread without deadlocking.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Receives the current value, the comparison value and the candidate, and returns the value to
     * store; returning actual leaves the holder unchanged.
     */
    public interface ConditionalUpdateOperator<TYPE>
    {
        public TYPE update(TYPE actual, TYPE compareTo, TYPE newValue);
    }

    public CustomAtomicNumber(TYPE value)
    {
        _value = value;
    }

    public boolean equals(Object obj)
    {
        lock.lock();
        try
        {
            // Compares the wrapped values with their own equals, so the boxed types must match: a
            // holder of Integer 1 does not equal a holder of Long 1.
            if(obj instanceof CustomAtomicNumber<?>)
            {
                return _value.equals(((CustomAtomicNumber<?>)obj)._value);
            }

            if(obj instanceof Number)
            {
                return _value.equals(obj);
            }

            return false;
        }
        finally {
            lock.unlock();
        }
    }

    public int compareTo(java.lang.Number obj)
    {
        lock.lock();
        try
        {
            // Floating values compare as doubles. Integral values compare as longs, so a Double
            // argument is truncated first: 5 against 5.7 gives 0. Any other Number kind reaches
            // the throw.
            if (_value instanceof Float || _value instanceof Double) {
                return Double.compare(_value.doubleValue(), obj.doubleValue());
            } else if (_value instanceof Byte || _value instanceof Short
                    || _value instanceof Integer || _value instanceof Long) {
                long lhs = _value.longValue();
                long rhs = obj.longValue();

                return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
            }

            throw new UnsupportedOperationException();
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public int hashCode()
    {
        lock.lock();
        try
        {
            // Mixes the class hash with the value's hash, so holders with equal values hash alike.
            return Arrays.hashCode(new Object[]{CustomAtomicNumber.class.hashCode(), _value.hashCode()});
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public int intValue() {
        lock.lock();
        try
        {
            return _value.intValue();
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public long longValue() {
        lock.lock();
        try
        {
            return _value.longValue();
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public float floatValue() {
        lock.lock();
        try
        {
            return _value.floatValue();
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public double doubleValue() {
        lock.lock();
        try
        {
            return _value.doubleValue();
        }
        finally {
            lock.unlock();
        }
    }

    public TYPE get() {
        lock.lock();
        try
        {
            return _value;
        }
        finally {
            lock.unlock();
        }
    }

    public TYPE getAndSet(TYPE value) {
        lock.lock();
        try
        {
            // The old value is read and replaced under one lock, so no other writer can slip in
            // between.
            TYPE ret = _value;
            _value = value;
            return ret;
        }
        finally {
            lock.unlock();
        }
    }

    public TYPE setAndGet(TYPE value) {
        lock.lock();
        try
        {
            _value = value;
            return _value;
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Runs the operator while holding the lock, so reading _value, deciding and writing form one
     * step. Returns the stored value whether or not it changed.
     */
    public TYPE conditionalSet(ConditionalUpdateOperator<TYPE> operator, TYPE compareTo, TYPE update)
    {
        lock.lock();
        try
        {
            _value = operator.update(_value, compareTo, update);
            return _value;
        }
        finally {
            lock.unlock();
        }
    }

    public TYPE ifEqualDoSet(TYPE compareTo, TYPE update)
    {
        ConditionalUpdateOperator<TYPE> op = new ConditionalUpdateOperator<TYPE>()
        {
            @Override
            public TYPE update(TYPE actual, TYPE compareTo, TYPE newValue)
            {
                // equals needs the same boxed type, so an Integer current value never matches a
                // Long compareTo.
                if(actual.equals(compareTo))
                {
                    return newValue;
                }

                return actual;
            }
        };

        return conditionalSet(op, compareTo, update);
    }

    public TYPE ifLessEqualDoSet(TYPE compareTo, TYPE update)
    {
        ConditionalUpdateOperator<TYPE> op = new ConditionalUpdateOperator<TYPE>()
        {
            @Override
            public TYPE update(TYPE actual, TYPE compareTo, TYPE newValue)
            {
                // The raw Comparable cast means compareTo must share the stored value's boxed
                // type, or compareTo throws ClassCastException. signum folds any negative or
                // positive result into -1 or 1 so the cases can match it.
                switch(Integer.signum(((Comparable) actual).compareTo(compareTo)))
                {
                    case 0:
                    case -1:
                    {
                        return newValue;
                    }
                }

                return actual;
            }
        };

        return conditionalSet(op, compareTo, update);
    }

    public TYPE ifGreaterEqualDoSet(TYPE compareTo, TYPE update)
    {
        ConditionalUpdateOperator<TYPE> op = new ConditionalUpdateOperator<TYPE>()
        {
            @Override
            public TYPE update(TYPE actual, TYPE compareTo, TYPE newValue)
            {
                switch(Integer.signum(((Comparable) actual).compareTo(compareTo)))
                {
                    case 0:
                    case 1:
                    {
                        return newValue;
                    }
                }

                return actual;
            }
        };

        return conditionalSet(op, compareTo, update);
    }

    public TYPE ifLessDoSet(TYPE compareTo, TYPE update)
    {
        ConditionalUpdateOperator<TYPE> op = new ConditionalUpdateOperator<TYPE>()
        {
            @Override
            public TYPE update(TYPE actual, TYPE compareTo, TYPE newValue)
            {
                switch(Integer.signum(((Comparable) actual).compareTo(compareTo)))
                {
                    // Only a strictly smaller current value takes the update; an equal one falls
                    // through and is kept.
                    case -1:
                    {
                        return newValue;
                    }
                }

                return actual;
            }
        };

        return conditionalSet(op, compareTo, update);
    }

    public TYPE ifGreaterDoSet(TYPE compareTo, TYPE update)
    {
        ConditionalUpdateOperator<TYPE> op = new ConditionalUpdateOperator<TYPE>()
        {
            @Override
            public TYPE update(TYPE actual, TYPE compareTo, TYPE newValue)
            {
                switch(Integer.signum(((Comparable) actual).compareTo(compareTo)))
                {
                    case 1:
                    {
                        return newValue;
                    }
                }

                return actual;
            }
        };

        return conditionalSet(op, compareTo, update);
    }

    /**
     * Adds update only while the current value is below compareTo. With 3 stored, compareTo 5 and
     * update 2, the value becomes 5; a second call leaves it at 5 because 5 is not below 5.
     */
    public TYPE ifLessDoAdd(TYPE compareTo, TYPE update)
    {
        ConditionalUpdateOperator<TYPE> op = new ConditionalUpdateOperator<TYPE>()
        {
            @Override
            public TYPE update(TYPE actual, TYPE compareTo, TYPE update)
            {
                switch(Integer.signum(((Comparable) actual).compareTo(compareTo)))
                {
                    case -1:
                    {
                        return addHelper(actual, update);
                    }
                }

                return actual;
            }
        };

        return conditionalSet(op, compareTo, update);
    }

    // Sums are returned in the same boxed type as the operands
    private TYPE addHelper(TYPE val1, TYPE val2)
    {
        // Only Long, Integer, Short and Byte are handled, so Float or Double values reach the
        // RuntimeException. Sums wrap on overflow: Byte 100 plus 100 gives 200, which the cast
        // turns into -56.
        if(val1 instanceof Long)
        {
            return (TYPE) Long.valueOf((Long) val1 + (Long) val2);
        }
        else if(val1 instanceof Integer)
        {
            return (TYPE) Integer.valueOf((Integer) val1 + (Integer) val2);
        }
        else if(val1 instanceof Short)
        {
            return (TYPE) Short.valueOf((short) ((Short) val1 + (Short) val2));
        }
        else if(val1 instanceof Byte)
        {
            return (TYPE) Byte.valueOf((byte) ((Byte) val1 + (Byte) val2));
        }

        throw new RuntimeException();
    }
}
