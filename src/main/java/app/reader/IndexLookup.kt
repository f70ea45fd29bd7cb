package app.reader
