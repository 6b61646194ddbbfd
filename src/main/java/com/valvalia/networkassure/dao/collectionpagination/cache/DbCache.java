package com.valvalia.networkassure.dao.collectionpagination.cache;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helpers that close JDBC resources. Each accepts null as a no-op and logs a close failure before
 * rethrowing it.
 */
public class DbCache {
	private static Log log = LogFactory.getLog(DbCache.class);
	
	/**
	 * Closes result set
	 * ---
	 * Closes result sets by calling resultSet.close(), any SQLException is logged
	 * and rethrown, if no exception is thrown this method always assigns
	 * null to the reference passed in.
	 * 
	 * @param rs
	 * @throws SQLException
	 * @return Void
	 *============================================================*/
	
	public void closeResultSet(ResultSet rs) throws SQLException{
		
		// Accepting null lets a caller close in a finally block without tracking which resources
		// were actually opened.
		try{
			if ( rs != null){
				rs.close();
				rs = null;
			}
		}catch (SQLException e){
			// The exception is both logged here and propagated, so a caller that also logs it
			// records it twice.
			log.error(e);
			throw e;
		}
	}
	
	/**
	 * Closes statement 
	 * ---
	 * calls statement.close(), if any SQLException is thrown the exception is 
	 * logged and rethown. If no exception is thrown the reference
	 * to the statement object is set to null. 
	 * 
	 * @param stmt
	 * @throws SQLException
	 * @return Void
	 *============================================================*/
	public void closeStatement(Statement stmt)throws SQLException{
		try{
			if (stmt != null){
				stmt.close();
				stmt = null;
			}
		}catch(SQLException e){
			log.error(e);
			throw e;
		}
	} 
	
	/**
	 * Closes connection down
	 * ---
	 * Closes database connection if one is passed in, attempts to call conn.close(), if
	 * an SQLException is thrown it is logged and rethown.
	 * If no exception is thrown the reference is set to null. 
	 * 
	 * @param conn
	 * @throws SQLException
	 * @return Void
	 *============================================================*/
	
	
	public void closeConnection(Connection conn) throws SQLException{
		try{
			
			if (conn != null) {
				conn.close();
				conn = null;
				
			}
		}catch (SQLException e){
			log.error(e);
			throw e;
		}
	}

}
