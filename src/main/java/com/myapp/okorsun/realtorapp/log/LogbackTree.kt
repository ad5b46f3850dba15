/*
 * Writes log calls to a file through Logback. Building the tree rebuilds the shared Logback
 * context with a single file appender on the root logger. Each later call goes to an SLF4J logger
 * named by its tag, which passes output up to that root appender.
 */
package com.myapp.okorsun.realtorapp.log

import android.util.Log
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.FileAppender
import org.slf4j.LoggerFactory
import org.slf4j.Logger

class LogbackTree(logLevel: Int, filePath: String) : BaseTree(logLevel) {
    init {
        val loggerContext = LoggerFactory.getILoggerFactory() as LoggerContext
        // Resetting clears any appenders and settings already in the process-wide context, so
        // earlier configuration is dropped before the file appender is attached.
        loggerContext.reset()
        val ple = PatternLayoutEncoder()
        ple.setContext(loggerContext)
        ple.pattern = "%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n"
        ple.start()

        val appender = FileAppender<ILoggingEvent>()
        appender.setContext(loggerContext)
        appender.setFile(filePath)
        appender.setEncoder(ple)
        appender.start()

        val logger = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger
        logger.addAppender(appender)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val logger = LoggerFactory.getLogger(tag ?: Logger.ROOT_LOGGER_NAME)
        // Android priorities map one-to-one onto SLF4J levels, with VERBOSE becoming trace. Any
        // other value, such as ASSERT, matches no branch and is dropped.
        when (priority) {
            Log.VERBOSE -> {
                logger.trace(message, t)
            }

            Log.DEBUG -> {
                logger.debug(message, t)
            }

            Log.INFO -> {
                logger.info(message, t)
            }

            Log.WARN -> {
                logger.warn(message, t)
            }

            Log.ERROR -> {
                logger.error(message, t)
            }
        }
    }
}
